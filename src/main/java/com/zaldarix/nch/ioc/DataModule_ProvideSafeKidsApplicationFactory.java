/*
 * Wraps DataModule.provideSafeKidsApplication as a Factory<SafeKidsApplication>. Unlike the other
 * providers, it returns the same application object that the module holds on every call. A null
 * application raises a NullPointerException with the given message instead of being returned.
 */
package com.zaldarix.nch.ioc;

import com.zaldarix.nch.SafeKidsApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideSafeKidsApplicationFactory implements Factory<SafeKidsApplication> {
  private final DataModule module;

  public DataModule_ProvideSafeKidsApplicationFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public SafeKidsApplication get() {
    return provideSafeKidsApplication(module);
  }

  public static DataModule_ProvideSafeKidsApplicationFactory create(DataModule module) {
    return new DataModule_ProvideSafeKidsApplicationFactory(module);
  }

  public static SafeKidsApplication provideSafeKidsApplication(DataModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSafeKidsApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
