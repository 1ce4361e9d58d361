/*
 * Implements DataComponent by sending each getter and inject call to the static provide methods of
 * the DataModule factory classes, all run against the one DataModule passed through the Builder.
 * Nothing is cached in the component: every getter call and every inject call builds new objects
 * from the module, so two calls to getCachingStrategy return two different LRUCachingStrategy
 * instances. A component comes only from builder(), then dataModule(...), then build(). The inject
 * overloads fill members of objects built elsewhere through each type's MembersInjector.
 */
package com.zaldarix.nch.ioc;

import android.content.Context;

import com.zaldarix.nch.SafeKidsApplication;
import com.zaldarix.nch.SafeKidsApplication_MembersInjector;
import com.zaldarix.nch.data.api.event.DataConfigRequest;
import com.zaldarix.nch.data.api.event.DataConfigRequest_MembersInjector;
import com.zaldarix.nch.data.api.event.NavigationConfigRequest;
import com.zaldarix.nch.data.api.event.NavigationConfigRequest_MembersInjector;
import com.zaldarix.nch.data.api.handler.DataConfigDataHandler;
import com.zaldarix.nch.data.api.handler.NavigationConfigDataHandler;
import com.zaldarix.nch.data.cache.CachingStrategy;
import com.zaldarix.nch.data.controller.DataController;
import com.zaldarix.nch.data.manager.ConfigurationManager;
import com.zaldarix.nch.data.manager.ConfigurationManager_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerDataComponent implements DataComponent {
  private final DataModule dataModule;

  /**
   * Private so that instances come only from Builder.build, which has already checked that the
   * module is set.
   */
  private DaggerDataComponent(DataModule dataModule) {
    this.dataModule = dataModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public CachingStrategy getCachingStrategy() {
    return DataModule_ProvideCachingStrategyFactory.provideCachingStrategy(dataModule);
  }

  @Override
  public Context getContext() {
    return DataModule_ProvideApplicationContextFactory.provideApplicationContext(dataModule);
  }

  @Override
  public DataConfigDataHandler getDataConfigDataHandler() {
    // Routed to the module's provideMissionsDataHandler, which builds a RemoteDataConfigHandler on
    // the application context.
    return DataModule_ProvideMissionsDataHandlerFactory.provideMissionsDataHandler(dataModule);
  }

  @Override
  public DataController getDataController() {
    return DataModule_ProvideDataControllerFactory.provideDataController(dataModule);
  }

  @Override
  public NavigationConfigDataHandler getNavigationConfigDataHandler() {
    return DataModule_ProvideConfigDataHandlerFactory.provideConfigDataHandler(dataModule);
  }

  @Override
  public void inject(SafeKidsApplication safeKidApplication) {
    injectSafeKidsApplication(safeKidApplication);
  }

  @Override
  public void inject(DataConfigRequest dataConfigRequest) {
    injectDataConfigRequest(dataConfigRequest);
  }

  @Override
  public void inject(NavigationConfigRequest navigationConfigRequest) {
    injectNavigationConfigRequest(navigationConfigRequest);
  }

  @Override
  public void inject(ConfigurationManager configurationManager) {
    injectConfigurationManager(configurationManager);
  }

  /**
   * Builds a new handler, sets it on the request through its MembersInjector, and returns the same
   * request instance.
   */
  private DataConfigRequest injectDataConfigRequest(DataConfigRequest instance) {
    DataConfigRequest_MembersInjector.injectHandler(instance,
        DataModule_ProvideMissionsDataHandlerFactory.provideMissionsDataHandler(dataModule));
    return instance;
  }

  private NavigationConfigRequest injectNavigationConfigRequest(NavigationConfigRequest instance) {
    NavigationConfigRequest_MembersInjector.injectHandler(instance,
        DataModule_ProvideConfigDataHandlerFactory.provideConfigDataHandler(dataModule));
    return instance;
  }

  private SafeKidsApplication injectSafeKidsApplication(SafeKidsApplication instance) {
    SafeKidsApplication_MembersInjector.injectDataController(instance,
        DataModule_ProvideDataControllerFactory.provideDataController(dataModule));
    return instance;
  }

  /**
   * ConfigurationManager gets the application Context from the module, not the SafeKidsApplication
   * object itself.
   */
  private ConfigurationManager injectConfigurationManager(ConfigurationManager instance) {
    ConfigurationManager_MembersInjector.injectMContext(instance,
        DataModule_ProvideApplicationContextFactory.provideApplicationContext(dataModule));
    return instance;
  }

  public static final class Builder {
    private DataModule dataModule;

    private Builder() {
    }

    public DataComponent build() {
      // Throws IllegalStateException when dataModule(...) was never called, so no component can
      // exist without its module.
      Preconditions.checkBuilderRequirement(dataModule, DataModule.class);
      return new DaggerDataComponent(dataModule);
    }

    public Builder dataModule(DataModule dataModule) {
      // Rejects null at once with a NullPointerException instead of failing later in build.
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
