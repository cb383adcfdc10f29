package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.Launcher;
import com.norsalix.art.activity.fragment.TaskSignDialog;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The daily check-in (TaskSignDialog over the main screen): today's day pays its reward once. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    private static RecyclerView days(AppCompatActivity main) {
        main.getSupportFragmentManager().beginTransaction().add(new TaskSignDialog(), "task_sign").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TaskSignDialog dialog = (TaskSignDialog) main.getSupportFragmentManager().findFragmentByTag("task_sign");
        RecyclerView days = dialog.requireView().findViewById(R.id.rv_sign);
        days.measure(0, 0);
        days.layout(0, 0, 1000, 1000);
        return days;
    }

    @Test
    public void checkInPaysTheDaysRewardOnceADay() {
        AppCompatActivity main = (AppCompatActivity) Launcher.launch().get();
        Context context = main;
        int hints = PreferenceUtils.getInt(context, 0, "prefHintCount");

        // remote_config_defaults.xml "checkin_reward": day 1 gives one hint
        RecyclerView days = days(main);
        // remote_config_defaults.xml "task_list_config": its tasks show as rows (the recommend page's is off)
        RecyclerView tasks = ((View) days.getParent()).findViewById(R.id.rv_task);
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 1000);
        assertEquals(2, tasks.getChildCount());
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(hints + 1, PreferenceUtils.getInt(context, 0, "prefHintCount"));
        assertNotNull(PreferenceUtils.getString("prefTaskSignRecord"));

        // The same day, reopened: day 1 is checked in and day 2 is not open yet; taps pay nothing.
        main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentByTag("task_sign")).commitNow();
        days = days(main);
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(hints + 1, PreferenceUtils.getInt(context, 0, "prefHintCount"));
    }

    @Test
    public void theScreenTurningWhileTheRewardShowsKeepsTheCheckIn() {
        ActivityController<? extends Activity> launched = Launcher.launch();
        int hints = PreferenceUtils.getInt(launched.get(), 0, "prefHintCount");
        days((AppCompatActivity) launched.get()).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        launched.recreate();
        // The first reward window's timer fires after its screen has gone: no crash, and the day is still recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(hints + 1, PreferenceUtils.getInt(launched.get(), 0, "prefHintCount"));
        assertNotNull(PreferenceUtils.getString("prefTaskSignRecord"));
    }
}
