package com.norsalix.art;

import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.AchievementHelper;
import com.ixvonix.lib.TaskRepository;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.Achievement;
import com.norsalix.art.model.ConstellationInfo;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric keeps one class loader for all tests of an SDK, so static singletons outlive a test's
 * application and data folder. Before each test's application starts, the database singleton, lifecycle's
 * cached view-model factory (which holds the first test's Application), the file provider's roots, the server's task lists kept while
 * the app runs and the achievements' loaded progress, the constellation event's loaded state and the card events (with their fetch limiters) and the events list's fetch limit are dropped.
 */
public class FreshStaticsPerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (AppDataBase.INSTANCE != null) {
            // The open helper alone: RoomDatabase.close() takes Room's close lock before the helper's,
            // and a query of the last test still opening the database takes them the other way round.
            AppDataBase.INSTANCE.getOpenHelper().close();
            AppDataBase.INSTANCE = null;
        }
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        TaskRepository.taskLists.clear();
        com.ixvonix.lib.ModuleRegistry.titleMap.clear();
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        ReflectionHelpers.setStaticField(ConstellationInfo.class, "info", null);
        com.ixvonix.lib.DataCenter.storeLazy = kotlin.LazyKt.lazy(com.ixvonix.lib.DataCenter.Store::new);
        com.norsalix.art.model.CardEventInfo.Companion.getCardInfoMap().clear();
        com.ixvonix.lib.EventRepository.fetchLimiters.clear();
        ((com.ixvonix.lib.FetchLimiter) ReflectionHelpers.getStaticField(com.ixvonix.lib.EventRepository.class, "listLimiter")).reset(true);
        for (Achievement achievement : AchievementHelper.achievements) {
            ReflectionHelpers.setField(achievement, "keys", null);
        }
    }
}
