/*
 * Wraps DataModule.provideCachingStrategy as a Factory<CachingStrategy>. Both get() and the static
 * method ask the module each time, so each call yields a new LRUCachingStrategy, and a null result
 * raises a NullPointerException with the given message.
 */
package com.zaldarix.nch.ioc;

import com.zaldarix.nch.data.cache.CachingStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideCachingStrategyFactory implements Factory<CachingStrategy> {
  private final DataModule module;

  public DataModule_ProvideCachingStrategyFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public CachingStrategy get() {
    return provideCachingStrategy(module);
  }

  public static DataModule_ProvideCachingStrategyFactory create(DataModule module) {
    return new DataModule_ProvideCachingStrategyFactory(module);
  }

  public static CachingStrategy provideCachingStrategy(DataModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCachingStrategy(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
