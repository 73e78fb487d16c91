/*
 * Sets the injected members of a TestActivity. The Android injector owned by the
 * DaggerAppCompatActivity base is set first, then the ObjectMapper. Each provider is asked for a
 * value on every injectMembers call, so whether instances share a mapper depends on how the mapper
 * is bound.
 */
package com.evbelia.mobiledroid;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class TestActivity_MembersInjector implements MembersInjector<TestActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public TestActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ObjectMapper> mapperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mapperProvider = mapperProvider;
  }

  public static MembersInjector<TestActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ObjectMapper> mapperProvider) {
    return new TestActivity_MembersInjector(androidInjectorProvider, mapperProvider);
  }

  @Override
  public void injectMembers(TestActivity instance) {
    // The base-class member is injected before the activity's own field.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMapper(instance, mapperProvider.get());
  }

  /**
   * Static, so it can also be called without an injector instance. The mapper field must be
   * visible from this package.
   */
  public static void injectMapper(TestActivity instance, ObjectMapper mapper) {
    instance.mapper = mapper;
  }
}
