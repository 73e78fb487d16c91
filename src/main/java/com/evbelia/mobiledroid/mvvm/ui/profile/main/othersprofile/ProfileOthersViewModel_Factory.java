/*
 * Builds ProfileOthersViewModel instances through Dagger's Factory interface, keeping one Provider
 * per constructor dependency. Each get call asks all seven providers for a value at that moment
 * and passes the results, in constructor order, to newInstance, so whether a dependency is shared
 * or fresh depends on how its provider is bound. create is a static equivalent of the constructor,
 * while newInstance builds the view model straight from dependencies the caller already holds.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.othersprofile;

import android.app.Application;

import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileOthersViewModel_Factory implements Factory<ProfileOthersViewModel> {
  /**
   * Providers are stored unresolved, so no dependency is obtained until get runs.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ControllerObservable> controllerObservableProvider;

  private final Provider<ContactDataProvider> contactDataProvider;

  private final Provider<PhoneCallDataProvider> phoneCallDataProvider;

  private final Provider<ContactMXDao> contactMXDaoProvider;

  private final Provider<MessageEventDao> messageEventDaoProvider;

  private final Provider<CallEventDao> callEventDaoProvider;

  /**
   * Parameter order is significant: create and other callers pass providers positionally, and the
   * three DAO providers come last as contact, message, call.
   */
  public ProfileOthersViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ControllerObservable> controllerObservableProvider,
      Provider<ContactDataProvider> contactDataProvider,
      Provider<PhoneCallDataProvider> phoneCallDataProvider,
      Provider<ContactMXDao> contactMXDaoProvider,
      Provider<MessageEventDao> messageEventDaoProvider,
      Provider<CallEventDao> callEventDaoProvider) {
    this.applicationProvider = applicationProvider;
    this.controllerObservableProvider = controllerObservableProvider;
    this.contactDataProvider = contactDataProvider;
    this.phoneCallDataProvider = phoneCallDataProvider;
    this.contactMXDaoProvider = contactMXDaoProvider;
    this.messageEventDaoProvider = messageEventDaoProvider;
    this.callEventDaoProvider = callEventDaoProvider;
  }

  @Override
  public ProfileOthersViewModel get() {
    // Every provider's get runs on each call, even for dependencies another view model already
    // received; the arguments must follow newInstance's parameter order exactly.
    return newInstance(applicationProvider.get(), controllerObservableProvider.get(), contactDataProvider.get(), phoneCallDataProvider.get(), contactMXDaoProvider.get(), messageEventDaoProvider.get(), callEventDaoProvider.get());
  }

  public static ProfileOthersViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<ControllerObservable> controllerObservableProvider,
      Provider<ContactDataProvider> contactDataProvider,
      Provider<PhoneCallDataProvider> phoneCallDataProvider,
      Provider<ContactMXDao> contactMXDaoProvider,
      Provider<MessageEventDao> messageEventDaoProvider,
      Provider<CallEventDao> callEventDaoProvider) {
    return new ProfileOthersViewModel_Factory(applicationProvider, controllerObservableProvider, contactDataProvider, phoneCallDataProvider, contactMXDaoProvider, messageEventDaoProvider, callEventDaoProvider);
  }

  public static ProfileOthersViewModel newInstance(Application application,
      ControllerObservable controllerObservable, ContactDataProvider contactDataProvider,
      PhoneCallDataProvider phoneCallDataProvider, ContactMXDao contactMXDao,
      MessageEventDao messageEventDao, CallEventDao callEventDao) {
    // Skips the providers entirely, so any caller can construct the view model from ready-made
    // objects in the same seven-parameter order.
    return new ProfileOthersViewModel(application, controllerObservable, contactDataProvider, phoneCallDataProvider, contactMXDao, messageEventDao, callEventDao);
  }
}
