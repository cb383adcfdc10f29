/*
 * Loads a picture list through TaskListResource from the local stub server into a PagedList and
 * checks the first item's fields. It also checks that an unreachable base address ends in the
 * ERROR status. await polls resultLiveData until it holds a result that is no longer loading.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.paging.PagedList;

import com.norsalix.art.Launcher;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.request.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    /**
     * Idles the main looper before each read so that posted value updates are applied; it gives up
     * with an AssertionError after 200 rounds of 50 ms (about 10 s).
     */
    static ResultWrapper<PagedList<PaintingTaskBrief>> await(TaskListResource list) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            ResultWrapper<PagedList<PaintingTaskBrief>> result = list.resultLiveData.getValue();
            if (result != null && !result.isLoading()) return result;
            Thread.sleep(50);
        }
        throw new AssertionError("the list did not load");
    }

    @Test
    public void pictureListLoadsFromTheServerIntoAPagedList() throws Exception {
        String server = Launcher.startServer();
        TaskListResource list = new TaskListResource("ovHt2bYTjV");
        list.refresh(true);
        ResultWrapper<PagedList<PaintingTaskBrief>> result = await(list);

        assertEquals(ResultStatus.SUCCESS, result.status);
        PagedList<PaintingTaskBrief> tasks = result.data;
        assertEquals(3, tasks.size());
        assertEquals("t005", tasks.get(0).getId());
        assertEquals("Purple Cat", tasks.get(0).getTitle());
        // The preview URL is the server address followed by the image path.
        assertEquals(server + "images/t005.png", tasks.get(0).getPreview());
        assertTrue(list.containsTask("t001"));
    }

    @Test
    public void unreachableServerGivesAnError() throws Exception {
        String server = Launcher.startServer();
        // The base address is a JVM-wide system property, so the finally block restores the stub
        // server's address for later tests; port 1 on localhost is expected to refuse connections.
        System.setProperty(RequestManager.BASE_URL_PROPERTY, "http://localhost:1/");
        try {
            TaskListResource list = new TaskListResource("library");
            list.refresh(true);
            assertEquals(ResultStatus.ERROR, await(list).status);
        } finally {
            System.setProperty(RequestManager.BASE_URL_PROPERTY, server);
        }
    }
}
