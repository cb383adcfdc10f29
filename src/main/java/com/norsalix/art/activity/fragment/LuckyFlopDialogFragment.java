/*
 * Shows a card-flip dialog for one painting task. onCreateView builds the view binding.
 * onViewCreated reads the task and reward flag from the arguments, sets the headline and tip
 * texts, and loads the task preview with Glide. It then scales the card in and, after one second,
 * posts CardFlipRunnable, whose animation listener finishes the reveal. The binding, the
 * coverLoaded flag and the lazily resolved parent DiscoverViewModel are public so those helper
 * classes can read them. coverLoaded links the Glide callback to the end-of-flip handling of the
 * loading card.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import com.ixvonix.lib.CollectionUtils;
import kotlin.Lazy;
import com.ixvonix.lib.Function0;
import com.ixvonix.lib.StringUtils;
import com.ixvonix.lib.ExploreIconClick;
import com.ixvonix.lib.Analytics;
import com.ixvonix.lib.ViewModelHelper;
import com.ixvonix.lib.DiscoverViewModel;
import com.ixvonix.lib.DialogLuckyFlopLayoutBinding;
import kotlin.ranges.IntRange;
import com.ixvonix.lib.DensityUtils;
import com.ixvonix.lib.StartButtonListener;
import com.ixvonix.lib.ActivityRouter;
import com.ixvonix.lib.PurchaseButtonListener;
import com.paint.color.by.number.coloring.pages.pixel.art.R;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.RobotoMediumTextView;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

public final class LuckyFlopDialogFragment extends BaseDialogFragment {
    public static final int DEFAULT_STYLE = 0;
    /**
     * Resolved on the first getValue through ParentViewModelProvider. Without a parent fragment it
     * yields null, and the lazy holder keeps returning that null.
     */
    @NotNull
    public final Lazy<DiscoverViewModel> viewModel = LazyKt.lazy(
            new ParentViewModelProvider());

    /**
     * Set only in onCreateView. Code here and in the helper classes dereferences it without a null
     * check, so it must not be read earlier.
     */
    public DialogLuckyFlopLayoutBinding binding;
    /**
     * Set to true only by the Glide success callback and never reset here.
     * CardFlipAnimatorListener reads it to decide whether the loading card stays visible.
     */
    public boolean coverLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar on a transparent theme. setStyle must run before the dialog is created,
        // which is why it is in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme);
        initDialog();
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the dialog attaches the returned root itself.
        View view = inflater.inflate(R.layout.dialog_lucky_flop_layout, container, false);
        // Each required child is looked up in turn. id always holds the last id tried, so a
        // missing view drops through to the throw, which names exactly that view.
        int id = R.id.fl_cover;
        ConstraintLayout flCover = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (flCover != null) {
            id = R.id.gp_text;
            Group gpText = (Group) ViewBindings.findChildViewById(view, id);
            if (gpText != null) {
                id = R.id.iv_bonus;
                LottieAnimationView ivBonus = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                if (ivBonus != null) {
                    id = R.id.iv_close;
                    ImageView ivClose = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (ivClose != null) {
                        id = R.id.iv_cover;
                        ImageView ivCover = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (ivCover != null) {
                            id = R.id.iv_cover_load_finish;
                            ImageView ivCoverLoadFinish = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (ivCoverLoadFinish != null) {
                                id = R.id.iv_rare_tag;
                                ImageView ivRareTag = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (ivRareTag != null) {
                                    id = R.id.iv_shadow_border;
                                    ImageView ivShadowBorder = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (ivShadowBorder != null) {
                                        id = R.id.ll_title;
                                        LinearLayout llTitle = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (llTitle != null) {
                                            id = R.id.loading;
                                            LoadingView loading = (LoadingView) ViewBindings.findChildViewById(view, id);
                                            if (loading != null) {
                                                id = R.id.loading_view;
                                                CardView loadingView = (CardView) ViewBindings.findChildViewById(view, id);
                                                if (loadingView != null) {
                                                    id = R.id.tv_cheer;
                                                    RobotoMediumTextView tvCheer =
                                                            (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                                                    if (tvCheer != null) {
                                                        id = R.id.tv_collect;
                                                        RobotoMediumTextView tvCollect =
                                                                (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                                                        if (tvCollect != null) {
                                                            id = R.id.tv_rare_tip;
                                                            RobotoMediumTextView tvRareTip =
                                                                    (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                                                            if (tvRareTip != null) {
                                                                id = R.id.tv_tip;
                                                                TextView tvTip =
                                                                        (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (tvTip != null) {
                                                                    // The root must be a ConstraintLayout. ll_title must
                                                                    // be present for this point to be reached.
                                                                    binding =
                                                                            new DialogLuckyFlopLayoutBinding((ConstraintLayout) view,
                                                                                    flCover,
                                                                                    gpText,
                                                                                    ivBonus,
                                                                                    ivClose,
                                                                                    ivCover,
                                                                                    ivCoverLoadFinish,
                                                                                    ivRareTag,
                                                                                    ivShadowBorder,
                                                                                    loading,
                                                                                    loadingView,
                                                                                    tvCheer,
                                                                                    tvCollect,
                                                                                    tvRareTip,
                                                                                    tvTip);
                                                                    return view;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id of the
        // missing view into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)));
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // taskInfo is read as a Serializable and kept only if it is a PaintingTaskBrief. Missing
        // arguments or another type leave task null, and the rest of the method allows for that.
        Bundle arguments = getArguments();
        Object taskInput = arguments != null ? arguments.getSerializable("taskInfo") : null;
        PaintingTaskBrief task = taskInput instanceof PaintingTaskBrief ? (PaintingTaskBrief) taskInput : null;
        boolean isRewardTask = false;
        // Without arguments or the key, the reward flag stays false.
        Bundle arguments1 = getArguments();
        if (arguments1 != null) {
            isRewardTask = arguments1.getBoolean("isRewardTask");
        }
        String str = null;
        // Reward wins over rare, and rare over ordinary; only the reward case logs an event here.
        // If the fragment has no context, str stays null and setText below shows empty text.
        if (isRewardTask) {
            Analytics.logEvent(
                    "Discover_Flop_RewardCard_onCreate");
            Context context = getContext();
            Resources resources;
            if (context != null) {
                resources = context.getResources();
            } else {
                resources = null;
            }
            if (resources != null) {
                str = resources.getString(R.string.lucky_flop_dialog_limited_time);
            }
        } else if (task != null && task.isRare()) {
            Context context = getContext();
            Resources resources;
            if (context != null) {
                resources = context.getResources();
            } else {
                resources = null;
            }
            if (resources != null) {
                str = resources.getString(R.string.lucky_flop_dialog_rare_text);
            }
        } else {
            Context context = getContext();
            Resources resources;
            if (context != null) {
                resources = context.getResources();
            } else {
                resources = null;
            }
            if (resources != null) {
                str = resources.getString(R.string.lucky_flop_dialog_cheer_text);
            }
        }

        binding.tvCheer.setText(str);

        // The cover is requested only while isFragmentActive reports true. Otherwise coverLoaded
        // stays false and the loading card remains after the flip.
        if (ActivityRouter.isFragmentActive(this)) {
            // A null task gives a null model, which Glide reports as a failure, so the placeholder
            // drawable shows through error(). Corners are rounded by 4 dp converted to pixels.
            RequestBuilder req = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(
                    this).load(task != null ? task.getPreview(false, false) : null).transform(
                            new RoundedCorners((int) DensityUtils.dpToPx(4.0F)))).placeholder(
                                    R.drawable.img_lucky_flop_placeholder)).error(
                                            R.drawable.img_lucky_flop_placeholder);
            // Glide calls these on the main thread. Returning false from both keeps Glide's
            // default handling: the error drawable on failure, and the image set into the target
            // on success.
            RequestListener listener = new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                        @Nullable Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(@Nullable Object resource, @Nullable Object model,
                        @Nullable Target target, @Nullable DataSource dataSource,
                        boolean isFirstResource) {
                    Drawable drawable = (Drawable) resource;
                    // Two cases are covered. The flag handles a cover that arrives before the flip
                    // ends; hiding the loading card here handles a cover that arrives after the
                    // flip ended.
                    coverLoaded = true;
                    DialogLuckyFlopLayoutBinding binding1 =
                            binding;
                    binding1.loadingView.setVisibility(View.GONE);
                    return false;
                }
            };
            // The target is ivCoverLoadFinish, which stays hidden until CoverHideRunnable shows it
            // mid-flip.
            req.addListener(listener).into(binding.ivCoverLoadFinish);
        }

        CharSequence rareTipText;
        // Reward tasks get a plain hint string. Other tasks get the rare-tip template with its %d
        // slot replaced by a coloured random percentage.
        if (isRewardTask) {
            Context context = getContext();
            rareTipText =
                    context != null ? context.getString(R.string.dialog_lucky_flop_get_hint_tip) : null;
        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            Context ctx = getContext();
            String rawStr = ctx != null ? ctx.getString(R.string.dialog_lucky_flop_rare_tip_text)
                    : null;
            if (rawStr != null) {
                // A template "A %d B" splits into "A " and " B". A template without %d yields one
                // piece, so the second part becomes empty.
                List splits = StringUtils.split(rawStr, new String[]{"%d"});
                String first = (String) CollectionUtils.getOrNull(0,
                        splits);
                stringBuilder.append(first != null ? first : "");
                Context colorContext = getContext();
                // Without a context the number and its colour are skipped, and only the two text
                // pieces remain.
                if (colorContext != null) {
                    int color = colorContext.getColor(R.color.dialog_lucky_flop_rare_number_color);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    // Recorded before the append so the span covers exactly the number and its
                    // percent sign.
                    int spanStart = stringBuilder.length();
                    Object[] formatArgs = new Object[1];
                    IntRange range = new IntRange(1, 30);
                    // random value from the range, shown with one decimal as a percentage
                    formatArgs[0] = Float.valueOf((float) RangesKt.random(
                            range,
                            Random.Default) / (float) 10);
                    // For example, a random 17 becomes 1.7F, then "1.7" and "1.7%". The range
                    // 1..30 gives 0.1% to 3.0%. The default locale formats it, so the decimal
                    // separator may be a comma.
                    String percent = String.format("%.1f", Arrays.copyOf(formatArgs, formatArgs.length));
                    stringBuilder.append(percent + '%');
                    stringBuilder.setSpan(span, spanStart, stringBuilder.length(), 17);
                }

                String second = (String) CollectionUtils.getOrNull(1,
                        splits);
                stringBuilder.append(second != null ? second : "");
            }

            // A missing template leaves the builder empty, so the tip text is empty.
            rareTipText = new SpannedString(stringBuilder);
        }

        binding.tvRareTip.setText(rareTipText);
        // The close icon, the cover image and the collect text each get a listener built with a
        // numeric code, the task (possibly null) and this fragment.
        binding.ivClose.setOnClickListener(new StartButtonListener(11, task, this));
        ConstraintLayout viewAnim = binding.flCover;
        // Scales from half to full size around the view's centre; pivot type 1 is RELATIVE_TO_SELF
        // at 0.5. fillAfter keeps the full size once the 500 ms run ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5F,
                1.0F,
                0.5F,
                1.0F,
                1,
                0.5F,
                1,
                0.5F);
        scaleAnimation.setDuration(500L);
        Animation animation = scaleAnimation;
        scaleAnimation.setFillAfter(true);
        viewAnim.startAnimation(animation);
        boolean delay = isRewardTask;
        PaintingTaskBrief brief = task;
        // Posted at 1000 ms, which is 500 ms after the scale-in finishes. The 1 s flip swaps the
        // cover at its midpoint, so the reveal ends about 2 s after onViewCreated.
        viewAnim.postDelayed(new CardFlipRunnable(viewAnim, this, delay, brief), 1000L);
        binding.ivCoverLoadFinish.setOnClickListener(new PurchaseButtonListener(10, task, this));
        binding.tvCollect.setOnClickListener(new ExploreIconClick(11, task, this));
    }

    /**
     * Inner class so it can call getParentFragment on the enclosing dialog. It gets the
     * DiscoverViewModel from ViewModelHelper with the parent fragment as owner.
     */
    private final class ParentViewModelProvider extends Lambda<DiscoverViewModel> implements
            Function0<DiscoverViewModel> {
        ParentViewModelProvider() {
            super(0);
        }

        @Override
        public DiscoverViewModel invoke() {
            Fragment parentFragment = LuckyFlopDialogFragment.this.getParentFragment();
            // A dialog with no parent fragment gets null. CardFlipAnimatorListener then skips
            // storing reward ids and launching FlopTaskBlock.
            return parentFragment != null
                    ? ViewModelHelper.get(DiscoverViewModel.class, parentFragment)
                    : null;
        }
    }
}
