/*
 * Shows a feedback form in which the user ticks reasons from a list. It can also hand a message to
 * an email app through sendEmail. Two static initializers run once per process. They pick, by app
 * flavor, the address that receives feedback and the list of reasons on offer. onCreate wires the
 * close button, the reason list, the submit button and the reward views. The subject line is
 * resolved lazily from the English app name. Touch events and outgoing intents are reported to a
 * brand-safety detection library before normal handling.
 */
package com.norsalix.art.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.CloseClickListener;
import com.ixvonix.lib.CollectionUtils;
import com.ixvonix.lib.FeedbackAdapter;
import com.ixvonix.lib.FeedbackItemListener;
import com.ixvonix.lib.FeedbackReason;
import com.ixvonix.lib.Function0;
import kotlin.Lazy;
import com.ixvonix.lib.PlatformFlags;
import com.ixvonix.lib.SubmitClickListener;
import android.widget.Toast;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.view.RewardNotifyView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.LazyKt;

public final class FeedbackActivity extends BaseActivity {

    /**
     * Recipient address for feedback, fixed when the class loads and shared by every instance.
     */
    @NotNull
    public static final String feedbackEmail;

    // The feedback address depends on the app flavor.
    static {
        // Stays empty when no flavor check below matches, and also for the lower-U flavor, which
        // deliberately assigns nothing.
        String feedbackEmail1 = "";
        // Checks run top to bottom and the first flag that is true wins. If two flags were set at
        // once, only the earlier branch's address is used.
        if (PlatformFlags.isPlatformG()) feedbackEmail1 = "support.one@studio.example";
        else if (PlatformFlags.isPlatformO()) feedbackEmail1 = "support.two@studio.example";
        else if (PlatformFlags.isPlatformLowerT()) feedbackEmail1 = "support.three@studio.example";
        else if (PlatformFlags.isPlatformA()) feedbackEmail1 = "support.four@studio.example";
        else if (PlatformFlags.isPlatformLowerS()
                || PlatformFlags.isPlatformLowerO()) feedbackEmail1 = "support.five@studio.example";
        else if (PlatformFlags.isPlatformLowerP()) feedbackEmail1 = "support.two@studio.example";
        else if (PlatformFlags.isPlatformJ()) feedbackEmail1 = "support.three@studio.example";
        else if (PlatformFlags.isPlatformK()
                || PlatformFlags.isPlatformS()) feedbackEmail1 = "support.six@studio.example";
        else if (PlatformFlags.isPlatformL()
                || PlatformFlags.isPlatformLowerI()) feedbackEmail1 = "support.three@studio.example";
        else if (PlatformFlags.isPlatformB()) feedbackEmail1 = "support.six@studio.example";
        else if (PlatformFlags.isPlatformM()) feedbackEmail1 = "support.three@studio.example";
        else if (PlatformFlags.isPlatformLowerK()
                || PlatformFlags.isPlatformLowerN()
                || PlatformFlags.isPlatformLowerJ()) feedbackEmail1 = "support.four@studio.example";
        else if (PlatformFlags.isPlatformN() || PlatformFlags.isPlatformLowerF()) feedbackEmail1 = "support.two@studio.example";
        else if (PlatformFlags.isPlatformC()) feedbackEmail1 = "support.four@studio.example";
        else if (PlatformFlags.isPlatformB0()
                || PlatformFlags.isPlatformT()) feedbackEmail1 = "support.two@studio.example";
        else if (PlatformFlags.isPlatformLowerQ()
                || PlatformFlags.isPlatformLowerH()) feedbackEmail1 = "support.three@studio.example";
        else if (PlatformFlags.isPlatformLowerU()) {
            // this flavor keeps the empty address
        } else if (PlatformFlags.isPlatformV() || PlatformFlags.isPlatformLowerY()) feedbackEmail1 = "support.four@studio.example";
        else if (PlatformFlags.isPlatformX()
                || PlatformFlags.isPlatformLowerZ()) feedbackEmail1 = "support.three@studio.example";
        else if (PlatformFlags.isPlatformLowerW()
                || PlatformFlags.isPlatformLowerL()) feedbackEmail1 = "support.five@studio.example";
        // Assigned once from the local so that the static final field gets exactly one value on
        // every branch.
        feedbackEmail = feedbackEmail1;
    }

    /**
     * Reason rows shown by the adapter, each built from a string resource and a boolean flag. The
     * instance is shared by every activity and adapter that reads it.
     */
    @NotNull
    public static final List<FeedbackReason> feedbackReasons;

    static {
        List<FeedbackReason> reasons;
        // Lower-U is tested before G, so that flavor gets its five-item list even if the G flag is
        // also set.
        if (PlatformFlags.isPlatformLowerU()) {
            reasons = CollectionUtils.listOf(
                    new FeedbackReason(R.string.feedback_pics_not_enough, false),
                    new FeedbackReason(R.string.feedback_pics_not_attractive, false),
                    new FeedbackReason(R.string.feedback_too_many_ads, false),
                    new FeedbackReason(R.string.feedback_crash_anr, true),
                    new FeedbackReason(R.string.feedback_others, true));
        } else if (PlatformFlags.isPlatformG()) {
            // Inside the G flavor, the R flag drops the subscription-related reasons and the "have
            // ad after subscribe" reason, leaving seven items instead of nine.
            if (PlatformFlags.isPlatformR()) {
                reasons = CollectionUtils.listOf(
                        new FeedbackReason(R.string.feedback_pics_not_enough, false),
                        new FeedbackReason(R.string.feedback_pics_not_attractive, false),
                        new FeedbackReason(R.string.feedback_too_many_ads, false),
                        new FeedbackReason(R.string.feedback_ad_not_reward, true),
                        new FeedbackReason(R.string.feedback_crash_anr, true),
                        new FeedbackReason(R.string.feedback_jigsaw_pieces_missing, true),
                        new FeedbackReason(R.string.feedback_others, true));
            } else {
                reasons = CollectionUtils.listOf(
                        new FeedbackReason(R.string.feedback_pics_not_enough, false),
                        new FeedbackReason(R.string.feedback_pics_not_attractive, false),
                        new FeedbackReason(R.string.feedback_too_many_ads, false),
                        new FeedbackReason(R.string.feedback_subscription_price_too_high, false),
                        new FeedbackReason(R.string.feedback_ad_not_reward, true),
                        new FeedbackReason(R.string.feedback_have_ad_after_subscribe, true),
                        new FeedbackReason(R.string.feedback_crash_anr, true),
                        new FeedbackReason(R.string.feedback_jigsaw_pieces_missing, true),
                        new FeedbackReason(R.string.feedback_others, true));
            }
        } else if (PlatformFlags.isPlatformLowerO()
                || PlatformFlags.isPlatformLowerP()
                || PlatformFlags.isPlatformL()
                || PlatformFlags.isPlatformLowerI()
                || PlatformFlags.isPlatformS()
                || PlatformFlags.isPlatformK()
                || PlatformFlags.isPlatformLowerK()
                || PlatformFlags.isPlatformM()
                || PlatformFlags.isPlatformLowerF()) {
            // This flavor group gets eight reasons. It swaps the subscription reasons for the
            // promotional-pictures and reward-hint entries and adds the progress-saving entry.
            reasons = CollectionUtils.listOf(
                    new FeedbackReason(R.string.feedback_pics_not_enough, false),
                    new FeedbackReason(R.string.feedback_pics_not_attractive, false),
                    new FeedbackReason(R.string.feedback_too_many_ads, false),
                    new FeedbackReason(R.string.feedback_no_promotional_pics, true),
                    new FeedbackReason(R.string.feedback_ad_not_reward_hint, true),
                    new FeedbackReason(R.string.feedback_crash_anr, true),
                    new FeedbackReason(R.string.feedback_progress_cannot_save, true),
                    new FeedbackReason(R.string.feedback_others, true));
        } else {
            // A mutable list is built here, unlike the other branches, because the check below may
            // append to it.
            reasons = CollectionUtils.mutableListOf(
                    new FeedbackReason(R.string.feedback_pics_not_enough, false),
                    new FeedbackReason(R.string.feedback_pics_not_attractive, false),
                    new FeedbackReason(R.string.feedback_too_many_ads, false),
                    new FeedbackReason(R.string.feedback_subscription_price_too_high, false),
                    new FeedbackReason(R.string.feedback_ad_not_reward, true),
                    new FeedbackReason(R.string.feedback_have_ad_after_subscribe, true),
                    new FeedbackReason(R.string.feedback_crash_anr, true),
                    new FeedbackReason(R.string.feedback_progress_cannot_save, true),
                    new FeedbackReason(R.string.feedback_others, true));
            // Unless the flavor is B or J, the promotional-pictures reason is appended last. This
            // gives ten items, for example, and nine for B or J.
            if (!PlatformFlags.isPlatformB()
                    && !PlatformFlags.isPlatformJ())
                reasons.add(new FeedbackReason(R.string.feedback_no_promotional_pics, true));
        }
        // Single assignment of the static final field after exactly one branch has produced the
        // list.
        feedbackReasons = reasons;
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        View view = findViewById(R.id.iv_close);
        ((AppCompatImageView) view).setOnClickListener(new CloseClickListener(this, 12));
        View view2 = findViewById(R.id.rv_item_list);
        rvList = (RecyclerView) view2;
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackAdapter(this);
        FeedbackAdapter adp = adapter;
        adp.itemListener = new FeedbackItemListener(this);
        rvList.setAdapter(adp);
        FeedbackAdapter adp2 = adapter;
        // Any earlier selection is cleared before the shared reason list is installed.
        // notifyDataSetChanged then redraws every row, because the whole data set was replaced at
        // once.
        adp2.selectedItems.clear();
        adp2.items = feedbackReasons;
        adp2.notifyDataSetChanged();
        View view3 = findViewById(R.id.tv_submit);
        tvSubmit = (AppCompatTextView) view3;
        // Submit starts disabled. It stays that way until other code enables it, presumably once a
        // reason is chosen through the item listener.
        tvSubmit.setEnabled(false);
        tvSubmit.setOnClickListener(new SubmitClickListener(this, 10));
        View view4 = findViewById(R.id.reward_notify);
        rewardNotify = (RewardNotifyView) view4;
        View view5 = findViewById(R.id.tv_reward_total_coin_count);
        tvTotalCoinCount = (AppCompatTextView) view5;
    }

    /**
     * The view fields below are null until onCreate runs, so nothing may read them before that.
     */
    public RecyclerView rvList;

    public FeedbackAdapter adapter;

    public RewardNotifyView rewardNotify;

    public AppCompatTextView tvSubmit;

    public AppCompatTextView tvTotalCoinCount;

    @NotNull
    public final Lazy subjectTitle = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            LocaleList localeList = new LocaleList(Locale.ENGLISH);
            // The current configuration is copied so that switching the locale to English does not
            // change the activity's own resources.
            Configuration configuration = new Configuration(FeedbackActivity.this.getResources().getConfiguration());
            configuration.setLocales(localeList);
            // A context built from the English configuration resolves app_name from the English
            // resources whatever the device language is. For example, an English name "Paint"
            // gives "Paint Feedback".
            Context ctx = FeedbackActivity.this.createConfigurationContext(configuration);
            String appName = ctx.getString(R.string.app_name);
            String format = String.format("%s Feedback", new Object[]{appName});
            return format;
        }
    });

    /**
     * Builds an ACTION_SEND intent that carries the recipient, subject and body as extras. Its
     * selector is an ACTION_SENDTO intent with a bare mailto: URI, so only apps that handle mailto
     * are offered while the extras still travel with the send intent.
     */
    public final void sendEmail(String address, String title, String content) {
        Intent selectorIntent = new Intent();
        selectorIntent.setAction(Intent.ACTION_SENDTO);
        selectorIntent.setData(Uri.parse("mailto:"));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in a
        // one-element array.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setSelector(selectorIntent);
        try {
            // If no app can handle the intent, startActivity throws and the catch shows a short
            // toast instead. Duration 0 is Toast.LENGTH_SHORT.
            startActivitySafely(this, intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.toast_message_no_email_app, 0)
                    .show();
        }
    }

    /**
     * Logs the call, returns quietly on a null intent, passes the intent to ad-click detection and
     * then starts it. Exceptions from startActivity are not caught here and reach the caller.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is first reported to the detection utility. Dispatch itself, and its return
        // value, are left to the superclass.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

}
