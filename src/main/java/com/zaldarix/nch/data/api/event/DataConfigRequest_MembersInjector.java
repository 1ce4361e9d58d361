/*
 * Dagger members injector that fills DataConfigRequest's package-private handler field.
 * injectMembers asks the provider for a handler on each call and passes it to the static
 * injectHandler, which does the plain field assignment and can also be called directly with a
 * handler.
 */
package com.zaldarix.nch.data.api.event;

import com.zaldarix.nch.data.api.handler.DataConfigDataHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataConfigRequest_MembersInjector implements MembersInjector<DataConfigRequest> {
  private final Provider<DataConfigDataHandler> handlerProvider;

  public DataConfigRequest_MembersInjector(Provider<DataConfigDataHandler> handlerProvider) {  
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<DataConfigRequest> create(Provider<DataConfigDataHandler> handlerProvider) {  
      return new DataConfigRequest_MembersInjector(handlerProvider);
  }

  @Override
  public void injectMembers(DataConfigRequest instance) {  
    injectHandler(instance, handlerProvider.get());
  }

  public static void injectHandler(DataConfigRequest instance, DataConfigDataHandler handler) {  
    instance.handler = handler;
  }
}
