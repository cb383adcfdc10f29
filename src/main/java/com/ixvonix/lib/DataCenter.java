package com.ixvonix.lib;

import androidx.lifecycle.LiveData;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's shared stored state, made on first use: the painting progress rows and the unlocked
 * pictures, both live from the database.
 */
public final class DataCenter {

    public static Lazy storeLazy = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return new Store();
        }
    });

    private DataCenter() {
    }

    public static final class Store {
        private final LiveData<List<ExecuteState>> taskListData =
                AppDataBase.Companion.getDatabase().getExecuteStateDao().observeAll();
        private final RewardState rewardState = new RewardState();
        private final SyncHelper syncHelper = new SyncHelper();

        public LiveData<List<ExecuteState>> getTaskListData() {
            return taskListData;
        }

        public RewardState getRewardState() {
            return rewardState;
        }

        public SyncHelper getSyncHelper() {
            return syncHelper;
        }
    }

    public static final class RewardState {
        public final LiveData liveData = AppDataBase.Companion.getDatabase().getGiftDao().observeUnlockTasks();
    }

    /** Both lists are the database's live queries, always current: there is nothing to pull. */
    public static final class SyncHelper {
        public void sync() {
        }
    }
}
