package com.zaldarix.nch;

import com.zaldarix.nch.data.controller.DataController;

import dagger.MembersInjector;

/**
 * Sets the injected field directly. It must be in the same package because mDataController is
 * package-private.
 */
public final class SafeKidsApplicationMembersInjector implements MembersInjector<SafeKidsApplication> {

        public static void injectDataController(SafeKidsApplication instance, DataController mDataController) {
                instance.mDataController = mDataController;
        }
}
