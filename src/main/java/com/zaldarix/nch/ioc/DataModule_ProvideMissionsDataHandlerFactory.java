/*
 * Wraps DataModule.provideMissionsDataHandler, whose result type is DataConfigDataHandler, as a
 * Factory. Every call, through get() or the static method, yields a new RemoteDataConfigHandler on
 * the application context, and a null result raises a NullPointerException with the message below.
 */
package com.zaldarix.nch.ioc;

import com.zaldarix.nch.data.api.handler.DataConfigDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideMissionsDataHandlerFactory implements Factory<DataConfigDataHandler> {
  private final DataModule module;

  public DataModule_ProvideMissionsDataHandlerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public DataConfigDataHandler get() {
    return provideMissionsDataHandler(module);
  }

  public static DataModule_ProvideMissionsDataHandlerFactory create(DataModule module) {
    return new DataModule_ProvideMissionsDataHandlerFactory(module);
  }

  public static DataConfigDataHandler provideMissionsDataHandler(DataModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMissionsDataHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
