/*
 * Answers yes/no questions about this build's flavour by passing a fixed trait name to
 * PlatformFlags.trait. Every method but one makes that call anew each time it is invoked, with
 * nothing cached here. Only hideSettings is wrapped in a Kotlin Lazy, so its trait is read once,
 * at the first getValue(), and the answer is kept from then on.
 */
package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The painting screen's flavour checks: traits of this build's flavour (see PlatformFlags.trait). */
public final class FlavorConfig {
    /**
     * LazyKt.lazy uses Kotlin's synchronized mode, so two threads reading it first at once still
     * compute the trait only once; Java callers read it with getValue().
     */
    public static final Lazy<Boolean> hideSettings = LazyKt.lazy(() -> PlatformFlags.trait("HideSettings"));

    private FlavorConfig() {
    }

    /**
     * Each check is independent: nothing here ties one trait to another, so pairs such as
     * isChristmasTheme and isHalloweenTheme, or isDailyGoalEnabled and isDailyGoalVariant, can
     * both be true at once.
     */
    public static boolean isStandardFlavor() { return PlatformFlags.trait("StandardFlavor"); }
    public static boolean hasInstantLoading() { return PlatformFlags.trait("InstantLoading"); }
    public static boolean hasNoLoadingDelay() { return PlatformFlags.trait("NoLoadingDelay"); }
    public static boolean isCardAwardScaleIn() { return PlatformFlags.trait("CardAwardScaleIn"); }
    public static boolean isChristmasTheme() { return PlatformFlags.trait("ChristmasTheme"); }
    public static boolean isHalloweenTheme() { return PlatformFlags.trait("HalloweenTheme"); }
    public static boolean isDailyCalendarEnabled() { return PlatformFlags.trait("DailyCalendarEnabled"); }
    public static boolean isDailyFromTracked() { return PlatformFlags.trait("DailyFromTracked"); }
    public static boolean isDailyGoalEnabled() { return PlatformFlags.trait("DailyGoalEnabled"); }
    public static boolean isDailyGoalVariant() { return PlatformFlags.trait("DailyGoalVariant"); }
    public static boolean isExitPreviewEnabled() { return PlatformFlags.trait("ExitPreviewEnabled"); }
    public static boolean isGuideDisabled() { return PlatformFlags.trait("GuideDisabled"); }
    public static boolean isGuideDisabledVariant() { return PlatformFlags.trait("GuideDisabledVariant"); }
    public static boolean isHintBoostEnabled() { return PlatformFlags.trait("HintBoostEnabled"); }
    public static boolean isNewTaskScreen() { return PlatformFlags.trait("NewTaskScreen"); }
    public static boolean isPlainHintBadge() { return PlatformFlags.trait("PlainHintBadge"); }
    public static boolean isSimpleLoading() { return PlatformFlags.trait("SimpleLoading"); }
    public static boolean isTaskListEnabled() { return PlatformFlags.trait("TaskListEnabled"); }
    public static boolean usesAlternateDateList() { return PlatformFlags.trait("AlternateDateList"); }
}
