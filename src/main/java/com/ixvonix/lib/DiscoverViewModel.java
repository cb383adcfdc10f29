/*
 * Fetches the first 50 tasks of the "discover_exhibition" and "discover_lucky_flop" server lists.
 * It marks a task flipped when its id is in the stored "prefDiscoverFlippedIds" set, then
 * publishes the list through LiveData. Turned cards and the daily allowance live in preferences:
 * flop records the id and calls refreshFlipCount(-1), which starts a fresh count on a new date
 * before applying the change.
 */
package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Discover tab's data: the exhibition pictures and the lucky-flop cards from the game server's
 * lists, and today's flips left (Discover_Flop_Times a day, more for a watched ad).
 */
public final class DiscoverViewModel extends ViewModel {

    public final MutableLiveData<Long> flipCount = new MutableLiveData<>();
    public final MutableLiveData<List<PaintingTaskBrief>> exhibitionList = new MutableLiveData<>();
    public final MutableLiveData<List<PaintingTaskBrief>> luckyFlopList = new MutableLiveData<>();

    public void loadExhibitionList(boolean force) {
        // A loaded list is kept unless force is set; while a request is still running the value
        // stays null, so a second call starts another request.
        if (force || exhibitionList.getValue() == null) {
            load("discover_exhibition", exhibitionList);
        }
    }

    public void loadLuckyFlopList(boolean force) {
        if (force || luckyFlopList.getValue() == null) {
            load("discover_lucky_flop", luckyFlopList);
        }
    }

    private void load(String key, MutableLiveData<List<PaintingTaskBrief>> target) {
        RequestManager.INSTANCE.getApiService().getTaskList(key, 0, 50).enqueue(new Callback<ResultData<PaintingTaskBriefList>>() {
            @Override
            public void onResponse(Call<ResultData<PaintingTaskBriefList>> call, Response<ResultData<PaintingTaskBriefList>> response) {
                // An empty body or missing data leaves the previous list as it is, and onFailure
                // ignores errors the same way.
                if (response.body() == null || response.body().data == null) {
                    return;
                }
                List<PaintingTaskBrief> list = response.body().data.getDisplayList();
                // Flipped state is read from preferences on every load, so a card turned earlier
                // stays turned after a reload.
                HashSet<String> flipped = PreferenceUtils.getStringSet("prefDiscoverFlippedIds");
                for (PaintingTaskBrief task : list) {
                    task.setFlipped(flipped.contains(task.getId()));
                }
                // setValue works here because Retrofit delivers enqueue callbacks on the Android
                // main thread by default.
                target.setValue(list);
            }

            @Override
            public void onFailure(Call<ResultData<PaintingTaskBriefList>> call, Throwable t) {
            }
        });
    }

    /** Adds {@code extra} flips to today's; a new day starts from Discover_Flop_Times. */
    public void refreshFlipCount(int extra) {
        String today = DateUtils.currentDate();
        long count = PreferenceUtils.getLong("prefDiscoverFlipCount");
        // A stored date other than today, including no stored date, starts a fresh allowance and
        // drops the old count.
        if (!today.equals(PreferenceUtils.getString("prefDiscoverFlipDate"))) {
            long times = FirebaseRemoteConfigManager.getInstance().getLong("Discover_Flop_Times", 3L);
            // A config value of zero or less falls back to 3. For example, config 5 on a new day
            // with extra -1 gives 4.
            count = times > 0L ? times : 3L;
            PreferenceUtils.putString("prefDiscoverFlipDate", today);
        }
        // Clamped at zero, so spending with no flips left stays at 0 (0 + -1 gives 0).
        count = Math.max(0L, count + extra);
        PreferenceUtils.putLong(PaintingApplication.getAppContext(), "prefDiscoverFlipCount", count);
        // postValue delivers later on the main thread, so flipCount can briefly lag the stored
        // count.
        flipCount.postValue(count);
    }

    /** A card was turned: it stays turned, and one flip is spent. */
    public void flop(String taskId) {
        HashSet<String> flipped = PreferenceUtils.getStringSet("prefDiscoverFlippedIds");
        // A duplicate id leaves the set unchanged but still spends a flip.
        flipped.add(taskId);
        PreferenceUtils.putStringSet("prefDiscoverFlippedIds", flipped);
        refreshFlipCount(-1);
    }
}
