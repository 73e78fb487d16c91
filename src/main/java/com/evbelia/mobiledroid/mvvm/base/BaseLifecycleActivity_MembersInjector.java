/*
 * Fills the injected members of a BaseLifecycleActivity: the Android injector and the
 * ViewModelProvider.Factory used to obtain view models. Both values come from Provider instances
 * read on each injectMembers call, so whether an activity gets a fresh or shared value depends on
 * each provider.
 */
package com.evbelia.mobiledroid.mvvm.base;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class BaseLifecycleActivity_MembersInjector<T extends BaseViewModel> implements MembersInjector<BaseLifecycleActivity<T>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseLifecycleActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.factoryProvider = factoryProvider;
  }

  public static <T extends BaseViewModel> MembersInjector<BaseLifecycleActivity<T>> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseLifecycleActivity_MembersInjector<T>(androidInjectorProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseLifecycleActivity<T> instance) {
    // The Android injector is set first through DaggerAppCompatActivity_MembersInjector, then the
    // factory; injectFactory can also be called alone to set only the factory.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static <T extends BaseViewModel> void injectFactory(BaseLifecycleActivity<T> instance,
      ViewModelProvider.Factory factory) {
    // Writes the field directly, so factory must stay visible to this package.
    instance.factory = factory;
  }
}
