package com.norsalix.art;

import com.norsalix.art.database.AppDataBase;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps one class loader for all tests of an SDK, so the app's static singletons outlive a
 * test's data folder. Before each test's application starts, the database singleton is dropped, so every
 * test opens its own.
 */
public class FreshStaticsPerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (AppDataBase.INSTANCE != null) {
            AppDataBase.INSTANCE.close();
            AppDataBase.INSTANCE = null;
        }
    }
}
