/*
 * Shows a screen of widget-adding instructions with a back button and two reward toggles, the ad
 * view and the hint view. onCreate inflates the layout, fills in the step texts and the title, and
 * seeds the view model's adRewardSelected and hintRewardSelected LiveData from stored preferences.
 * It then observes both so each view's selected state follows its flag. showAdRewardDialog opens a
 * reward dialog only while the ad view is selected. A granted reward adds the amount through
 * RewardViewModel and clears both the stored preference and the LiveData, which deselects the ad
 * view through the same observer.
 */
package com.norsalix.art.activity;

import android.app.Application;
import android.os.Bundle;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.ActivityScrollListener;
import com.ixvonix.lib.AdIconClickListener;
import com.ixvonix.lib.AdRewardClickListener;
import com.ixvonix.lib.AddWidgetViewModel;
import com.ixvonix.lib.BackClickListener;
import com.ixvonix.lib.BundleUtils;
import com.ixvonix.lib.DoubleCountData;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.HintRewardClickListener;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.RewardViewModel;
import com.ixvonix.lib.RewardViewModelFactory;
import com.ixvonix.lib.Function1;
import com.ixvonix.lib.StringUtils;
import kotlin.Unit;
import com.norsalix.art.activity.fragment.RewardDialogHelper;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.ixvonix.lib.AppVariant;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class AddWidgetActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * View references looked up in onCreate; each stays null if its id is not in the inflated
     * layout, so every use below is null-checked.
     */
    @Nullable
    public AppCompatTextView step2TextView;
    @Nullable
    public AppCompatTextView step3TextView;
    @Nullable
    public AppCompatTextView widgetNameTextView;
    @Nullable
    public AppCompatImageView backImageView;
    @Nullable
    public AppCompatImageView adImageView;
    @Nullable
    public View adView;
    @Nullable
    public View hintView;
    public boolean pendingFlag;

    /**
     * Resolves AddWidgetViewModel from this activity's ViewModelStore with its default factory on
     * the first getValue call, and returns that same instance afterwards, so it survives
     * configuration changes.
     */
    @NotNull
    public final ViewModelLazy viewModel$delegate;

    /**
     * Only builds the lazy holder: the store and factory providers call back into the activity
     * when the view model is first requested, because an activity's ViewModelStore cannot be read
     * before the activity is attached to its application.
     */
    public AddWidgetActivity() {
        super();
        final ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider(this);
        viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AddWidgetViewModel.class),
                new ViewModelStoreProvider(this),
                factoryProvider);
    }

    /**
     * The first call creates or fetches the view model, so it must not be made before the activity
     * is attached; later calls return the same instance.
     */
    public final AddWidgetViewModel getViewModel() {
        return (AddWidgetViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * The offered amount is the remote-config count, read as a Number and narrowed by intValue, so
     * a value of 2.7 would become 2. The click is logged in every case, even when adView is null
     * or not selected and no dialog appears.
     */
    public final void showAdRewardDialog() {
        // 从远端配置获取奖励参数
        final DoubleCountData rewardConfig = FirebaseRemoteConfigManager.getInstance().getDoubleCountData();

        // 检查“ad”按钮是否处于选中状态
        final View view = this.adView;
        // Selection mirrors adRewardSelected through the observer set up in onCreate, so once the
        // flag is cleared further taps open no dialog.
        if (view != null && view.isSelected()) {
            // 使用 RewardDialogHelper 显示奖励弹窗
            RewardDialogHelper.Companion
                    .newInstance("ad", ((Number) rewardConfig.count).intValue(), new RewardDialogHelper.RewardListener() {
                        // 设置奖励回调
                        @Override
                        public final void onRewardEarned(final int amount, @NotNull final String rewardType) {
                            // 增加道具数量
                            final Application application = AddWidgetActivity.this.getApplication();
                            Intrinsics.checkNotNullExpressionValue(application, "application");
                            // The provider uses this activity's own store, so repeated rewards
                            // reuse one RewardViewModel instead of creating a new one each time.
                            final ViewModelProvider viewModelProvider = new ViewModelProvider(AddWidgetActivity.this, new RewardViewModelFactory(application));
                            final RewardViewModel rewardViewModel = viewModelProvider.get(RewardViewModel.class);
                            // The amount comes from the dialog callback, not directly from
                            // rewardConfig.
                            rewardViewModel.addReward(amount);

                            // 重置广告奖励的“选中”状态
                            final AddWidgetActivity this$0 = AddWidgetActivity.this;
                            Intrinsics.checkNotNullParameter(this$0, "activity");
                            // Clearing the stored flag keeps the ad view deselected when a later
                            // onCreate seeds the LiveData from preferences again.
                            PreferenceUtils.putBoolean(this$0, "prefAddWidgetAdReward", false);
                            // The field is null until onCreate assigns it, hence the check;
                            // setting FALSE makes the observer deselect adView.
                            final MutableLiveData<Boolean> adRewardData = getViewModel().adRewardSelected;
                            if (adRewardData != null) {
                                adRewardData.setValue(Boolean.FALSE);
                            }
                        }
                    })
                    .show(getSupportFragmentManager(), "widget_ad_reward");
        }

        // 记录点击事件
        Analytics.logEvent(BundleUtils.of("Button", "ad"), "AddWidget_Reward_onClick");
    }

    /**
     * Order matters: setContentView must come before the view lookups, and each LiveData must be
     * created before its observer is attached.
     */
    @Override
    public final void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(com.paint.color.by.number.coloring.pages.pixel.art.R.layout.activity_add_widget);
        this.step2TextView = (AppCompatTextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_step2);
        this.step3TextView = (AppCompatTextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_step3);
        this.widgetNameTextView = (AppCompatTextView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.tv_widget_name);
        this.backImageView = (AppCompatImageView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_back);
        this.adView = this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.view_ad);
        this.hintView = this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.view_hint);
        this.adImageView = (AppCompatImageView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.iv_ad);
        final NestedScrollView nestedScrollView = (NestedScrollView) this.findViewById(com.paint.color.by.number.coloring.pages.pixel.art.R.id.view_scroll);
        // The scroll listener is attached only if the layout contains view_scroll.
        if (nestedScrollView != null) {
            nestedScrollView.setOnScrollChangeListener(new ActivityScrollListener(this, 9));
        }
        // 动态设置多语言文本
        final String string = this.getResources().getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.add_widget_step2_content);
        Intrinsics.checkNotNullExpressionValue((Object) string, "resources.getString(R.st…add_widget_step2_content)");
        final String string2 = this.getResources().getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.add_widget_step2_content1);
        Intrinsics.checkNotNullExpressionValue((Object) string2, "resources.getString(R.st…dd_widget_step2_content1)");
        final String addWidgetStepTextColor = getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.add_widget_step_text_color);
        Intrinsics.checkNotNullExpressionValue((Object) addWidgetStepTextColor, "getString(R.string.add_widget_step_text_color)");
        // StringUtils.replace is given the literal #D4448D and the add_widget_step_text_color
        // string, so the highlight colour in the step HTML can come from resources; the same
        // resource is read a second time for step 3.
        final String step2Html = StringUtils.replace(string, "#D4448D", addWidgetStepTextColor, false);
        String stepTextColor = getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.add_widget_step_text_color);
        Intrinsics.checkNotNullExpressionValue((Object) stepTextColor, "getString(R.string.add_widget_step_text_color)");

        String step3Html = StringUtils.replace(string2, "#D4448D", stepTextColor, false);

        // Themed variants swap the back icon for a drawable named ic_widget_back; getIdentifier
        // returns 0 when no such drawable exists, and then the layout's own icon is kept.
        if (AppVariant.isThemedVariant()) {
            final int identifier = this.getResources().getIdentifier("ic_widget_back", "drawable", this.getPackageName());
            if (identifier != 0) {
                final AppCompatImageView backImageView = this.backImageView;
                if (backImageView != null) {
                    backImageView.setImageResource(identifier);
                }
            }
        }

        // FROM_HTML_MODE_LEGACY separates block-level elements with two newlines when building the
        // spans.
        final Spanned step2Spanned = HtmlCompat.fromHtml(step2Html, HtmlCompat.FROM_HTML_MODE_LEGACY);
        Intrinsics.checkNotNullExpressionValue((Object) step2Spanned, "fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)");
        final Spanned step3Spanned = HtmlCompat.fromHtml(step3Html, HtmlCompat.FROM_HTML_MODE_LEGACY);
        Intrinsics.checkNotNullExpressionValue((Object) step3Spanned, "fromHtml(source2, HtmlCo…at.FROM_HTML_MODE_LEGACY)");
        final TextView step2TextView = this.step2TextView;
        if (step2TextView != null) {
            step2TextView.setText((CharSequence) step2Spanned);
        }
        final TextView step3TextView = this.step3TextView;
        if (step3TextView != null) {
            step3TextView.setText((CharSequence) step3Spanned);
        }
        final String string3 = this.getResources().getString(com.paint.color.by.number.coloring.pages.pixel.art.R.string.app_name);
        Intrinsics.checkNotNullExpressionValue((Object) string3, "resources.getString(R.string.app_name)");
        final TextView widgetNameTextView = this.widgetNameTextView;
        if (widgetNameTextView != null) {
            // Appends a fixed, non-localised suffix, so an app_name of "Colors" shows "Colors
            // Widget".
            widgetNameTextView.setText((CharSequence) new StringBuilder(string3).append(" Widget"));
        }
        // 设置点击事件监听器
        final AppCompatImageView backImageView2 = this.backImageView;
        if (backImageView2 != null) {
            backImageView2.setOnClickListener((View.OnClickListener) new BackClickListener(this, 3));
        }
        // A new LiveData replaces the view model's field on every onCreate, seeded from the stored
        // preference with a default of false. The preference, not an earlier in-memory value,
        // therefore decides the starting selection.
        final MutableLiveData<Boolean> adRewardData = getViewModel().adRewardSelected = new MutableLiveData<Boolean>(PreferenceUtils.getBoolean(this, "prefAddWidgetAdReward", false));
        // One-argument handler that copies each emitted Boolean onto adView's selected state; a
        // null value would fail the not-null check.
        final class AdRewardSelectedHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(final Object o) {
                final View view = AddWidgetActivity.this.adView;
                if (view != null) {
                    Intrinsics.checkNotNullExpressionValue(o, "it");
                    view.setSelected(((Boolean) o).booleanValue());
                }
                return Unit.INSTANCE;
            }

            public AdRewardSelectedHandler() {
                super(1);
            }
        }
        AdRewardSelectedHandler adRewardSelectedHandler = new AdRewardSelectedHandler();
        // With this activity as owner, LiveData delivers the seeded value once the activity is
        // started and detaches the observer on destroy, so no manual removal is needed.
        adRewardData.observe(this, new CallbackObserver(adRewardSelectedHandler));
        // Same pattern for the hint flag, under its own preference key, driving hintView.
        final MutableLiveData<Boolean> hintRewardData = getViewModel().hintRewardSelected = new MutableLiveData<Boolean>(PreferenceUtils.getBoolean(this, "prefAddWidgetHintReward", false));
        final class HintRewardSelectedHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(final Object o) {
                final View view = AddWidgetActivity.this.hintView;
                if (view != null) {
                    Intrinsics.checkNotNullExpressionValue(o, "it");
                    view.setSelected(((Boolean) o).booleanValue());
                }
                return Unit.INSTANCE;
            }

            public HintRewardSelectedHandler() {
                super(1);
            }
        }
        HintRewardSelectedHandler hintRewardSelectedHandler = new HintRewardSelectedHandler();
        hintRewardData.observe(this, new CallbackObserver(hintRewardSelectedHandler));
        final View view = this.adView;
        if (view != null) {
            view.setOnClickListener(new AdRewardClickListener(this, 0));
        }
        final View view2 = this.hintView;
        if (view2 != null) {
            view2.setOnClickListener(new HintRewardClickListener(this, 6));
        }
        final AppCompatImageView adImageView = this.adImageView;
        if (adImageView != null) {
            adImageView.setOnClickListener(new AdIconClickListener(this, 7));
        }
        // Records on every creation that the widget page has been opened, then logs the show
        // event.
        PreferenceUtils.putBoolean(this, "prefIsOpenWidgetPage", true);
        Analytics.logEvent("AddWidget_Show");
    }

    /**
     * Passes each touch to DetectTouchUtils.activityOnTouch under the tag "bolts" before normal
     * dispatch; the result returned is super's, so touch handling itself is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){ DetectTouchUtils.activityOnTouch("bolts",event); return super.dispatchTouchEvent(event);}
}
