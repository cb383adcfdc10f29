/*
 * Builds the task list adapter with its header option switched on, passing the constructor's
 * positional flags as they stand. It then attaches the adapter to a RecyclerView, detaches it with
 * setAdapter(null), and checks that no observer is left registered.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A list adapter with a header wraps RecyclerView's observer; taking the adapter away must unwrap it. */
@RunWith(RobolectricTestRunner.class)
public class HeaderAdapterTest {

    @Test
    public void adapterWithHeaderCanBeReplaced() {
        PaintingTaskListAdapter adapter = new PaintingTaskListAdapter(RuntimeEnvironment.getApplication(),
                false, true, true, true, true, 2, true, 0, null, false, false, false, null, true);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        list.setAdapter(null);
        assertNull(list.getAdapter());
        // hasObservers reads the adapter's own observable, so any wrapper still registered after
        // detaching would make it true.
        assertFalse(adapter.hasObservers());
    }
}
