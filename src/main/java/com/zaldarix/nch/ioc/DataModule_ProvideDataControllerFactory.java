/*
 * Wraps DataModule.provideDataController as a Factory<DataController>. Each call, through get() or
 * the static method, returns a new CachingDataController with its own caching strategy, and a null
 * result raises a NullPointerException with the given message.
 */
package com.zaldarix.nch.ioc;

import com.zaldarix.nch.data.controller.DataController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideDataControllerFactory implements Factory<DataController> {
  private final DataModule module;

  public DataModule_ProvideDataControllerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public DataController get() {
    return provideDataController(module);
  }

  public static DataModule_ProvideDataControllerFactory create(DataModule module) {
    return new DataModule_ProvideDataControllerFactory(module);
  }

  public static DataController provideDataController(DataModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDataController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
