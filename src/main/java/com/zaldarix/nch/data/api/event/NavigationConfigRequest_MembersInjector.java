/*
 * Dagger members injector for NavigationConfigRequest. It holds a provider of
 * NavigationConfigDataHandler, and injectMembers pulls one instance from it per call. That
 * instance goes to the static injectHandler, which assigns the request's package-private handler
 * field and can also be called directly.
 */
package com.zaldarix.nch.data.api.event;

import com.zaldarix.nch.data.api.handler.NavigationConfigDataHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationConfigRequest_MembersInjector implements MembersInjector<NavigationConfigRequest> {
  private final Provider<NavigationConfigDataHandler> handlerProvider;

  public NavigationConfigRequest_MembersInjector(Provider<NavigationConfigDataHandler> handlerProvider) {  
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<NavigationConfigRequest> create(Provider<NavigationConfigDataHandler> handlerProvider) {  
      return new NavigationConfigRequest_MembersInjector(handlerProvider);
  }

  @Override
  public void injectMembers(NavigationConfigRequest instance) {  
    injectHandler(instance, handlerProvider.get());
  }

  public static void injectHandler(NavigationConfigRequest instance, NavigationConfigDataHandler handler) {  
    instance.handler = handler;
  }
}
