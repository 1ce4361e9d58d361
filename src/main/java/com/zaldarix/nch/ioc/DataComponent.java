/*
 * Declares the data layer's object graph on DataModule: the five getters hand out module-provided
 * objects, and the four inject methods fill members of objects created elsewhere, such as the
 * application and the two request classes.
 */
package com.zaldarix.nch.ioc;

import android.content.Context;

import com.zaldarix.nch.SafeKidsApplication;
import com.zaldarix.nch.data.api.event.DataConfigRequest;
import com.zaldarix.nch.data.api.event.NavigationConfigRequest;
import com.zaldarix.nch.data.api.handler.DataConfigDataHandler;
import com.zaldarix.nch.data.api.handler.NavigationConfigDataHandler;
import com.zaldarix.nch.data.cache.CachingStrategy;
import com.zaldarix.nch.data.controller.DataController;
import com.zaldarix.nch.data.manager.ConfigurationManager;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { DataModule.class})
public interface DataComponent {
  CachingStrategy getCachingStrategy();

  Context getContext();

  DataConfigDataHandler getDataConfigDataHandler();

  DataController getDataController();

  NavigationConfigDataHandler getNavigationConfigDataHandler();

  // Each overload fills only the injectable members of its own declared parameter type.
  void inject(SafeKidsApplication safeKidApplication);

  void inject(DataConfigRequest dataConfigRequest);

  void inject(NavigationConfigRequest navigationConfigRequest);

  void inject(ConfigurationManager configurationManager);
}
