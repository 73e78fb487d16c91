/*
 * Supplies ProfileRecentsViewModel instances through Dagger's Factory interface from five stored
 * providers. Each get call resolves all five and hands them to newInstance in constructor order;
 * create mirrors the constructor and newInstance accepts already-resolved dependencies.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.recents;

import android.app.Application;

import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRecentsViewModel_Factory implements Factory<ProfileRecentsViewModel> {
  /**
   * Held as providers, not values, so each dependency is looked up only when get is called.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ControllerObservable> controllerObservableProvider;

  private final Provider<ContactMXDao> contactMXDaoProvider;

  private final Provider<CallEventDao> callEventDaoProvider;

  private final Provider<MessageEventDao> messageEventDaoProvider;

  /**
   * Unlike ProfileOthersViewModel_Factory, the DAO providers here are ordered contact, call,
   * message, so arguments copied between the two factories must be reordered.
   */
  public ProfileRecentsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ControllerObservable> controllerObservableProvider,
      Provider<ContactMXDao> contactMXDaoProvider,
      Provider<CallEventDao> callEventDaoProvider,
      Provider<MessageEventDao> messageEventDaoProvider) {
    this.applicationProvider = applicationProvider;
    this.controllerObservableProvider = controllerObservableProvider;
    this.contactMXDaoProvider = contactMXDaoProvider;
    this.callEventDaoProvider = callEventDaoProvider;
    this.messageEventDaoProvider = messageEventDaoProvider;
  }

  @Override
  public ProfileRecentsViewModel get() {
    // Each call fetches values from every provider and builds a new view model, so repeated calls
    // never return the same instance.
    return newInstance(applicationProvider.get(), controllerObservableProvider.get(), contactMXDaoProvider.get(), callEventDaoProvider.get(), messageEventDaoProvider.get());
  }

  public static ProfileRecentsViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ControllerObservable> controllerObservableProvider,
      Provider<ContactMXDao> contactMXDaoProvider, Provider<CallEventDao> callEventDaoProvider,
      Provider<MessageEventDao> messageEventDaoProvider) {
    return new ProfileRecentsViewModel_Factory(applicationProvider, controllerObservableProvider, contactMXDaoProvider, callEventDaoProvider, messageEventDaoProvider);
  }

  public static ProfileRecentsViewModel newInstance(Application application,
      ControllerObservable controllerObservable, ContactMXDao contactMXDao,
      CallEventDao callEventDao, MessageEventDao messageEventDao) {
    // Direct construction path that bypasses the providers; parameters follow the same order as
    // the factory constructor.
    return new ProfileRecentsViewModel(application, controllerObservable, contactMXDao, callEventDao, messageEventDao);
  }
}
