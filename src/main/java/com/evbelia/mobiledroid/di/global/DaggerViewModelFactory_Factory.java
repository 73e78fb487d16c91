/*
 * Builds a DaggerViewModelFactory from a map that pairs each ViewModel class with a provider of
 * instances of it, and creatorsProvider supplies that map.
 */
package com.evbelia.mobiledroid.di.global;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerViewModelFactory_Factory
    implements Factory<DaggerViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public DaggerViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public DaggerViewModelFactory get() {
    // The map is fetched from its provider on each get(), so every call makes a new
    // DaggerViewModelFactory with whatever map that provider returns.
    return newInstance(creatorsProvider.get());
  }

  public static DaggerViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new DaggerViewModelFactory_Factory(creatorsProvider);
  }

  public static DaggerViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    // The constructor is called directly, and unlike the module-backed factories in this package,
    // no null check is applied to the result.
    return new DaggerViewModelFactory(creators);
  }
}
