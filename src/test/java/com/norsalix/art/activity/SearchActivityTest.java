package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.Launcher;
import com.norsalix.art.view.SearchResultAdapter;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The library's search entry opens the search screen, which finds the server's pictures by a typed word. */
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
        Activity main = Launcher.launch().get();
        main.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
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
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent painting = shadowOf(search).getNextStartedActivity();
        assertNotNull(painting);
        assertEquals(PaintingTaskActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals("t006", painting.getStringExtra("extra_id"));

        // a long press shows the picture's preview
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(search.getSupportFragmentManager().findFragmentByTag("long_press_preview"));

        // a word no title or tag holds: the list starts with the no-result title and holds no match
        search.search("zebra");
        waitFor("no-match search did not answer", () -> adapter.getItemViewType(0) == 6);
    }
}
