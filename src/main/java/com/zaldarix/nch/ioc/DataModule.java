/*
 * Supplies the data layer's objects from the one SafeKidsApplication passed in, building each anew
 * on every call. Providers call one another directly, so one provideDataController call builds a
 * CachingDataController on a new LRUCachingStrategy, which in turn receives the application
 * context.
 */
package com.zaldarix.nch.ioc;

import android.content.Context;

import com.zaldarix.nch.SafeKidsApplication;
import com.zaldarix.nch.data.api.handler.DataConfigDataHandler;
import com.zaldarix.nch.data.api.handler.NavigationConfigDataHandler;
import com.zaldarix.nch.data.api.handler.NavigationConfigHandler;
import com.zaldarix.nch.data.api.handler.RemoteDataConfigHandler;
import com.zaldarix.nch.data.cache.CachingStrategy;
import com.zaldarix.nch.data.cache.LRUCachingStrategy;
import com.zaldarix.nch.data.controller.CachingDataController;
import com.zaldarix.nch.data.controller.DataController;

import dagger.Module;
import dagger.Provides;

@Module
public class DataModule {
    private final SafeKidsApplication application;

    /**
     * The application must be non-null here, since provideApplicationContext dereferences it on
     * first use.
     */
    public DataModule(SafeKidsApplication application) {
        this.application = application;
    }

    @Provides
    public Context provideApplicationContext() {
        // Every provider that needs a Context goes through this, so all of them receive the
        // application's context.
        return application.getApplicationContext();
    }


    @Provides
    public CachingStrategy provideCachingStrategy() {
        return new LRUCachingStrategy(provideApplicationContext());
    }

    @Provides
    public NavigationConfigDataHandler provideConfigDataHandler() {
        return new NavigationConfigHandler();
    }

    @Provides
    public DataController provideDataController() {
        // This is a direct call, not one through the component, so each controller gets its own
        // caching strategy.
        return new CachingDataController(provideCachingStrategy());
    }

    @Provides
    public DataConfigDataHandler provideMissionsDataHandler() {
        return new RemoteDataConfigHandler(provideApplicationContext());
    }

    @Provides
    public SafeKidsApplication provideSafeKidsApplication() {
        return application;
    }

}
