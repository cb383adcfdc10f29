package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.PreferenceUtils;
import com.norsalix.art.Launcher;
import com.norsalix.art.view.SearchResultAdapter;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The search screen (declared in the manifest; nothing opens it) finds the server's pictures by a typed word. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void typedWordFindsPicturesAndTapOpensPainting() throws Exception {
        Launcher.startServer();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchResultAdapter adapter = search.adapter;

        // stubs/server/data/tasks.json: "kite" is a word of t006's title ("Orange Kite") and of nothing else
        ((EditText) search.findViewById(R.id.et_search)).setText("Kite");
        search.findViewById(R.id.tv_search).performClick();
        waitFor("search did not answer", () -> adapter.getBriefAt(1) != null && adapter.getItemViewType(0) == 4);
        assertEquals("t006", adapter.getBriefAt(1).getId());
        assertEquals("the one match is followed by the suggestions' title", 5, adapter.getItemViewType(2));

        RecyclerView list = search.findViewById(R.id.rv_search);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // t006's video label: the library's unlock asks for the video, nothing opens yet
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        Fragment unlock = search.getSupportFragmentManager().findFragmentByTag("library_unlock");
        assertNotNull(unlock.getChildFragmentManager().findFragmentByTag("watch_ad_to_unlock"));

        // a free picture ("balloon": t001 only) opens at once
        search.search("Balloon");
        waitFor("search did not answer", () -> adapter.getBriefAt(1) != null && "t001".equals(adapter.getBriefAt(1).getId()));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent painting = shadowOf(search).getNextStartedActivity();
        assertNotNull(painting);
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("t001", painting.getStringExtra("extra_id"));

        // a long press shows the picture's preview
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(search.getSupportFragmentManager().findFragmentByTag("long_press_preview"));

        // a word no title or tag holds: the list starts with the no-result title and holds no match
        search.search("zebra");
        waitFor("no-match search did not answer", () -> adapter.getItemViewType(0) == 6);
    }

    @Test
    public void deleteRecentTakesTheRecentSearchesOffTheScreen() throws Exception {
        Launcher.startServer();
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), SearchActivity.PREF_RECENT, "kite\nsun");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchResultAdapter adapter = search.adapter;
        // the recent searches' title and chips, then the hot words and the suggestions' title
        waitFor("suggestions did not load", () -> adapter.getItemViewType(4) == 5);
        assertEquals(0, adapter.getItemViewType(0));

        RecyclerView list = search.findViewById(R.id.rv_search);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals("", PreferenceUtils.getString(search, SearchActivity.PREF_RECENT));
        assertEquals("the list starts with the hot words' title", 2, adapter.getItemViewType(0));
    }
}
