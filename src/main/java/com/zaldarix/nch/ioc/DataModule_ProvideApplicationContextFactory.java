/*
 * Wraps DataModule.provideApplicationContext as a Factory<Context>. Both get() and the static
 * provideApplicationContext call the module and throw a NullPointerException with the given
 * message if it returns null. DaggerDataComponent uses the static form, which needs no factory
 * instance.
 */
package com.zaldarix.nch.ioc;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final DataModule module;

  public DataModule_ProvideApplicationContextFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static DataModule_ProvideApplicationContextFactory create(DataModule module) {
    return new DataModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(DataModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
