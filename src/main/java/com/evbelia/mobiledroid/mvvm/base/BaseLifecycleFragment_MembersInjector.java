/*
 * Fills the injected members of a BaseLifecycleFragment: the Android injector and the
 * ViewModelProvider.Factory used to obtain view models. Both values come from Provider instances
 * read on each injectMembers call, so whether a fragment gets a fresh or shared value depends on
 * each provider.
 */
package com.evbelia.mobiledroid.mvvm.base;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class BaseLifecycleFragment_MembersInjector<T extends BaseViewModel> implements MembersInjector<BaseLifecycleFragment<T>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseLifecycleFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.factoryProvider = factoryProvider;
  }

  public static <T extends BaseViewModel> MembersInjector<BaseLifecycleFragment<T>> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseLifecycleFragment_MembersInjector<T>(androidInjectorProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseLifecycleFragment<T> instance) {
    // The Android injector is set first through DaggerFragment_MembersInjector, then the factory;
    // injectFactory can also be called alone to set only the factory.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static <T extends BaseViewModel> void injectFactory(BaseLifecycleFragment<T> instance,
      ViewModelProvider.Factory factory) {
    // Writes the field directly, so factory must stay visible to this package.
    instance.factory = factory;
  }
}
