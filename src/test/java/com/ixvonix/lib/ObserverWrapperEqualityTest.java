/*
 * Registers three different wrapper classes around one Recorder on a MutableLiveData, sets one
 * value and checks that the function ran only once. It then removes a fourth wrapper type and
 * expects no observers to remain.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.activity.CallbackObserver;
import com.norsalix.art.activity.fragment.LiveDataObserverAdapter;
import com.norsalix.art.activity.fragment.ObserverWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Lambda;

/** LiveData must treat wrappers of one function, whichever wrapper class, as one observer. */
@RunWith(RobolectricTestRunner.class)
public class ObserverWrapperEqualityTest {

    /**
     * Extends Kotlin's Lambda so it can be passed wherever a one-argument Kotlin function is
     * expected, and records every value it is called with.
     */
    static final class Recorder extends Lambda<kotlin.Unit> implements Function1<Object, kotlin.Unit> {
        final List<Object> seen = new ArrayList<>();

        Recorder() {
            // The argument 1 is the lambda's arity, matching invoke's single parameter.
            super(1);
        }

        @Override
        public kotlin.Unit invoke(Object value) {
            seen.add(value);
            return kotlin.Unit.INSTANCE;
        }
    }

    @Test
    public void wrappersOfOneFunctionAreOneObserver() {
        MutableLiveData<Object> data = new MutableLiveData<>();
        Recorder function = new Recorder();
        // observeForever keeps the first observer and silently ignores any later one that is equal
        // to it, so if the wrappers compare equal only one is registered.
        data.observeForever(new FunctionObserver(function));
        data.observeForever(new LiveDataObserverAdapter(function));
        data.observeForever(new ObserverWrapper<Object>(function));

        data.setValue("a");
        // A single "a" means exactly one registration received the value.
        assertEquals(List.of("a"), function.seen);

        // removeObserver finds its target by equality, so a CallbackObserver around the same
        // function removes the registered wrapper.
        data.removeObserver(new CallbackObserver(function));
        assertFalse(data.hasObservers());
    }
}
