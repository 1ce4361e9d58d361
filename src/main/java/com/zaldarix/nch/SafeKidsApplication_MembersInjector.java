/*
 * Sets SafeKidsApplication's injected DataController field. injectMembers takes a value from the
 * Provider on every call and passes it to the static injectDataController, which writes the
 * package-visible field directly. That direct write is why this class must stay in the same
 * package as the application.
 */
package com.zaldarix.nch;

import com.zaldarix.nch.data.controller.DataController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SafeKidsApplication_MembersInjector implements MembersInjector<SafeKidsApplication> {
        private final Provider<DataController> mDataControllerProvider;

        public SafeKidsApplication_MembersInjector(Provider<DataController> mDataControllerProvider) {
                this.mDataControllerProvider = mDataControllerProvider;
        }

        public static MembersInjector<SafeKidsApplication> create(Provider<DataController> mDataControllerProvider) {
                return new SafeKidsApplication_MembersInjector(mDataControllerProvider);
        }

        @Override
        public void injectMembers(SafeKidsApplication instance) {
                injectDataController(instance, mDataControllerProvider.get());
        }

        public static void injectDataController(SafeKidsApplication instance, DataController mDataController) {
                instance.mDataController = mDataController;
        }
}
