/*
 * Takes a new task list, replaces the fragment's task list with it, then prunes the shared gif
 * repository so that type-17 gifs with no matching task are dropped. The pruned list is written
 * back into the repository's GifInfoList and published on its LiveData as a success result. When
 * there is no repository, the fragment's list is still replaced.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.PaintingTaskListContainerFragment;
import com.norsalix.art.model.GifInfo;
import com.norsalix.art.model.GifInfoList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GifListUpdateCallback extends Lambda implements Function1 {
    public final PaintingTaskListContainerFragment fragment;

    public GifListUpdateCallback(PaintingTaskListContainerFragment paintingTaskListContainerFragment) {
        super(1);
        this.fragment = paintingTaskListContainerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        // clear and addAll replace the contents in place, so the fragment keeps the same list
        // instance.
        this.fragment.taskList.clear();
        this.fragment.taskList.addAll(list);
        GifRepository repository = GifDataManager.gifRepository;
        if (repository != null) {
            Intrinsics.checkNotNullExpressionValue(list, "list");
            GifInfoList gifInfoList = repository.gifInfoList;
            Iterable gifList = gifInfoList.getGifList();
            ArrayList arrayList2 = new ArrayList();
            for (Object obj2 : gifList) {
                GifInfo gifInfo = (GifInfo) obj2;
                // Each gif starts as kept; only the type-17 search can turn that off, so gifs of
                // other types are copied unchanged.
                boolean z = true;
                if (gifInfo.getGifType() == 17) {
                    // Keep the gif only if a task with its reference key is present in the list
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            // The parameter obj is reused for the search result; the incoming list
                            // is already held in the local list. After the loop, obj holds the
                            // first matching task or null.
                            obj = null;
                            break;
                        }
                        obj = it.next();
                        // Each element is cast to GifTaskItem, so the list must contain only that
                        // type. The search is linear per gif: for example, 10 gifs against 50
                        // tasks take up to 500 comparisons.
                        if (Intrinsics.areEqual(((GifTaskItem) obj).key, gifInfo.getReferenceKey())) {
                            break;
                        }
                    }
                    if (((GifTaskItem) obj) == null) {
                        z = false;
                    }
                }
                if (z) {
                    arrayList2.add(obj2);
                }
            }
            // The filtered copy replaces the old gif list before the LiveData is set, so observers
            // see the pruned list.
            gifInfoList.setGifList(arrayList2);
            repository.gifLiveData.setValue(ResultWrapper.Companion.success(repository.gifInfoList));
        }
        return kotlin.Unit.INSTANCE;
    }
}
