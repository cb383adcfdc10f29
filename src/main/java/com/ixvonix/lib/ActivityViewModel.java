package com.ixvonix.lib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;

import java.util.List;

/** The user's painting progress, every picture's row from the database, updated as it changes. */
public class ActivityViewModel extends AndroidViewModel {
    public final LiveData<List<ExecuteState>> liveData;

    public ActivityViewModel(@NonNull Application application) {
        super(application);
        liveData = AppDataBase.Companion.getDatabase().getExecuteStateDao().observeAll();
    }
}
