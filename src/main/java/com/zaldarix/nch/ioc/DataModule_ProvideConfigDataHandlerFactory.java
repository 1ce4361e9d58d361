/*
 * Wraps DataModule.provideConfigDataHandler as a Factory<NavigationConfigDataHandler>. With the
 * shown module, every call through get() or the static method returns a new
 * NavigationConfigHandler, and a null result raises a NullPointerException carrying the message
 * below.
 */
package com.zaldarix.nch.ioc;

import com.zaldarix.nch.data.api.handler.NavigationConfigDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideConfigDataHandlerFactory implements Factory<NavigationConfigDataHandler> {
  private final DataModule module;

  public DataModule_ProvideConfigDataHandlerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public NavigationConfigDataHandler get() {
    return provideConfigDataHandler(module);
  }

  public static DataModule_ProvideConfigDataHandlerFactory create(DataModule module) {
    return new DataModule_ProvideConfigDataHandlerFactory(module);
  }

  public static NavigationConfigDataHandler provideConfigDataHandler(DataModule instance) {
    return Preconditions.checkNotNull(
        instance.provideConfigDataHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
