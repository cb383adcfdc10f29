/*
 * Holds the similar-tasks list for one resource type and publishes its state through a LiveData of
 * ResultWrapper. refresh sets a loading state and launches a coroutine on the IO dispatcher, which
 * gathers up to 30 task ids for the type and enqueues the similar-resources request. The result
 * comes back through RefreshCallback and SimilarResultObserver, which write ERROR or SUCCESS into
 * resultLiveData. containsId reads whatever list the LiveData holds at the time, and the
 * constructor starts the first refresh, so a new instance begins loading at once.
 */
package com.ixvonix.lib;

import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.SimilarResource;
import com.norsalix.art.model.SimilarResourceQuery;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlin.jvm.internal.Intrinsics;

public final class SimilarListResource {
    public static final int INITIAL_VALUE = 0;
    /**
     * Chooses where refresh gets its ids: 0 uses tasks in Processing state, 1 tasks in Done state,
     * 2 the repository's task ids for 1, and any other value uses no ids.
     */
    public final int type;
    @NotNull
    public final MutableLiveData<ResultWrapper<SimilarResource>> resultLiveData;

    public SimilarListResource(int type) {
        this.type = type;
        this.resultLiveData = new MutableLiveData<>();
        // refresh sets the LiveData synchronously, so construction must happen on the main thread,
        // as the @UiThread mark on refresh requires.
        refresh(true);
    }

    @NotNull
    public static List takeAtMost(int count, @NotNull List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (count < 0) {
            count = 0;
        }
        int size = list.size();
        return list.subList(0, count > size ? size : count);
    }

    public final boolean containsId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // An empty id never matches, even if some task has an empty id.
        if (id.length() == 0) {
            return false;
        }
        // With no value, no data or no list yet, the result is false; otherwise the current list
        // is scanned for an equal id.
        ResultWrapper<SimilarResource> resultWrapper = this.resultLiveData.getValue();
        if (resultWrapper != null) {
            SimilarResource resource = (SimilarResource) resultWrapper.data;
            if (resource != null) {
                Iterable list = resource.getList();
                if (list != null) {
                    for (PaintingTaskBrief paintingTaskBrief : (Iterable<PaintingTaskBrief>) list) {
                        if (Intrinsics.areEqual(paintingTaskBrief.getId(), id)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @UiThread
    public final void refresh(boolean force) {
        // The observer is created before the early return so that the RefreshTask below can
        // capture it; RefreshCallback later gives this same observer the split result.
        final SimilarResultObserver observer = new SimilarResultObserver(this);
        if (!force) {
            ResultWrapper<SimilarResource> resultWrapper = this.resultLiveData.getValue();
            SimilarResource resource;
            // A refresh is skipped only when a non-empty result is already present. A pending load
            // holds loading(null), which has no data, so a non-forced refresh during a load still
            // starts another request.
            boolean hasList = resultWrapper != null && (resource = (SimilarResource) resultWrapper.data) != null && !resource.isEmpty();
            if (hasList) {
                return;
            }
        }
        // Observers see the loading state before the background work begins.
        this.resultLiveData.setValue(ResultWrapper.Companion.loading(null));
        // Collects up to 30 task ids for this resource type and requests similar resources for them
        @kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.norsalix.art.manager.resource.SimilarListResource$refreshSimilarList$1", f = "SimilarListResource.kt", l = {}, m = "invokeSuspend")
        final class RefreshTask extends SuspendLambda implements Function2<Object, Object, Object> {
            @Override
            public final Object invoke(Object scope, Object continuation) {
                // create builds a fresh task, and invokeSuspend then runs the body once with Unit.
                return ((RefreshTask) (Object) create(scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            }

            @Override
            @Nullable
            public final Object invokeSuspend(@NotNull Object result) {
                // Rethrows if the continuation was resumed with a failure.
                kotlin.ResultKt.throwOnFailure(result);
                int type = SimilarListResource.this.type;
                List ids;
                ArrayList list;
                if (type != 0) {
                    if (type != 1) {
                        if (type != 2) {
                            ids = kotlin.collections.CollectionsKt.emptyList();
                        } else {
                            ids = TaskStateRepository.getTaskIds(1);
                        }
                    } else {
                        ArrayList states = TaskStateRepository.getExecuteStates(ExecuteStatus.Done);
                        int capacity = CollectionUtils.collectionSizeOrDefault(states, 10);
                        list = new ArrayList<>(capacity);
                        for (ExecuteState executeState : (ArrayList<ExecuteState>) states) {
                            list.add(executeState.taskId);
                        }
                        ids = list;
                    }
                } else {
                    ArrayList states = TaskStateRepository.getExecuteStates(ExecuteStatus.Processing);
                    int capacity = CollectionUtils.collectionSizeOrDefault(states, 10);
                    list = new ArrayList<>(capacity);
                    for (ExecuteState executeState : (ArrayList<ExecuteState>) states) {
                        list.add(executeState.taskId);
                    }
                    ids = list;
                }
                // The request is capped at 30 ids: for example, 45 done tasks send only the first
                // 30, in list order.
                List limitedIds = SimilarListResource.takeAtMost(30, ids);
                // Gives 0 when legacyMode is set and 1 otherwise.
                int flag = 1 ^ (SimilarQueryConfig.legacyMode ? 1 : 0);
                SimilarResourceQuery query = new SimilarResourceQuery(limitedIds, flag);
                Call<ResultData<SimilarResource>> similarResources = RequestManager.INSTANCE.getApiService().getSimilarResources(query);
                // enqueue returns at once and RefreshCallback handles the response later, so this
                // body never waits for the network.
                similarResources.enqueue(new RefreshCallback(SimilarListResource.this, observer));
                return kotlin.Unit.INSTANCE;
            }

            RefreshTask(Continuation<? super RefreshTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            @NotNull
            public final Continuation<kotlin.Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
                return (Continuation<kotlin.Unit>) (Continuation) new RefreshTask((Continuation) continuation);
            }
        }
        // Each refresh launches in a new scope with its own Job, so the coroutine is tied to no
        // lifecycle and nothing here cancels it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null)), Dispatchers.getIO(), CoroutineStart.DEFAULT, new RefreshTask(null));
    }
}
