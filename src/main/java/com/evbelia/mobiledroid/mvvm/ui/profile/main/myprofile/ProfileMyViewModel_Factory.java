/*
 * Supplies ProfileMyViewModel instances to Dagger from seven providers: the application, the
 * controller observable, the file, account and instant message data providers, the contact DAO and
 * the contact provider. get resolves all seven on each call and hands them to newInstance, which
 * calls the constructor with the same argument order. create only stores the providers and builds
 * nothing. Arguments are matched by position, so the order in the constructor, create, get and
 * newInstance has to stay the same whenever a dependency is added or reordered.
 */
package com.evbelia.mobiledroid.mvvm.ui.profile.main.myprofile;

import android.app.Application;

import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.AccountDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.FileDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.InstantMessageDataProvider;
import com.evbelia.mobiledroid.mvvm.providers.ContactProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileMyViewModel_Factory implements Factory<ProfileMyViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ControllerObservable> controllerObservableProvider;

  private final Provider<FileDataProvider> fileDataProvider;

  private final Provider<AccountDataProvider> accountDataProvider;

  private final Provider<ContactMXDao> contactMXDaoProvider;

  private final Provider<ContactProvider> contactProvider;

  private final Provider<InstantMessageDataProvider> instantMessageDataProvider;

  /**
   * Takes providers rather than values, so each ProfileMyViewModel is built from whatever the
   * providers return when get is called.
   */
  public ProfileMyViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ControllerObservable> controllerObservableProvider,
      Provider<FileDataProvider> fileDataProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ContactMXDao> contactMXDaoProvider, Provider<ContactProvider> contactProvider,
      Provider<InstantMessageDataProvider> instantMessageDataProvider) {
    this.applicationProvider = applicationProvider;
    this.controllerObservableProvider = controllerObservableProvider;
    this.fileDataProvider = fileDataProvider;
    this.accountDataProvider = accountDataProvider;
    this.contactMXDaoProvider = contactMXDaoProvider;
    this.contactProvider = contactProvider;
    this.instantMessageDataProvider = instantMessageDataProvider;
  }

  @Override
  public ProfileMyViewModel get() {
    // Provider lookups run left to right at call time, so an exception from one provider stops
    // construction before the later providers are asked.
    return newInstance(applicationProvider.get(), controllerObservableProvider.get(), fileDataProvider.get(), accountDataProvider.get(), contactMXDaoProvider.get(), contactProvider.get(), instantMessageDataProvider.get());
  }

  public static ProfileMyViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ControllerObservable> controllerObservableProvider,
      Provider<FileDataProvider> fileDataProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ContactMXDao> contactMXDaoProvider, Provider<ContactProvider> contactProvider,
      Provider<InstantMessageDataProvider> instantMessageDataProvider) {
    return new ProfileMyViewModel_Factory(applicationProvider, controllerObservableProvider, fileDataProvider, accountDataProvider, contactMXDaoProvider, contactProvider, instantMessageDataProvider);
  }

  /**
   * Lets callers bypass the providers and build the view model from objects they already hold.
   */
  public static ProfileMyViewModel newInstance(Application application,
      ControllerObservable controllerObservable, FileDataProvider fileDataProvider,
      AccountDataProvider accountDataProvider, ContactMXDao contactMXDao,
      ContactProvider contactProvider, InstantMessageDataProvider instantMessageDataProvider) {
    return new ProfileMyViewModel(application, controllerObservable, fileDataProvider, accountDataProvider, contactMXDao, contactProvider, instantMessageDataProvider);
  }
}
