/*
 * Fills ConfigurationManager's injected Context field from a Provider, following Dagger's
 * MembersInjector contract.
 */
package com.zaldarix.nch.data.manager;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigurationManager_MembersInjector
    implements MembersInjector<ConfigurationManager> {
  private final Provider<Context> mContextProvider;

  public ConfigurationManager_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ConfigurationManager> create(Provider<Context> mContextProvider) {
    return new ConfigurationManager_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(ConfigurationManager instance) {
    // The provider is asked again on each call, so each injected instance receives whatever
    // Context it supplies at that moment.
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Writes the package-private field directly, which works because this class sits in the same
   * package.
   */
  public static void injectMContext(ConfigurationManager instance, Context mContext) {
    instance.mContext = mContext;
  }
}
