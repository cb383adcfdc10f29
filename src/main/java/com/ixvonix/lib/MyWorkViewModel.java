package com.ixvonix.lib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.ExecuteState;

import java.util.List;

/**
 * My Work's state: every picture's progress row from the database, updated as it changes; the
 * account header counts its finished pictures and badges from it.
 */
public final class MyWorkViewModel extends AndroidViewModel {
    /** As the creator passes it (My Work passes 1). */
    public final int mode;
    private final LiveData<List<ExecuteState>> status;

    public MyWorkViewModel(@NonNull Application application, int mode) {
        super(application);
        this.mode = mode;
        status = AppDataBase.Companion.getDatabase().getExecuteStateDao().observeAll();
    }

    public LiveData<List<ExecuteState>> getStatus() {
        return status;
    }
}
