package com.ixvonix.lib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.List;

/** The pictures the user has unlocked (by ad, ad ticket or diamonds), from the database, shared by the screens. */
public class SharedViewModel extends AndroidViewModel {
    private final LiveData<List<UnlockTaskInfo>> data;

    public SharedViewModel(@NonNull Application application) {
        super(application);
        data = AppDataBase.Companion.getDatabase().getGiftDao().observeUnlockTasks();
    }

    public LiveData<List<UnlockTaskInfo>> getData() {
        return data;
    }
}
