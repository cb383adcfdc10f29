/*
 * Answers, per build flavour, which features and looks are on by looking a name up in one set of
 * trait strings read from the app's resources. The set is filled on the first lookup and then kept
 * for the life of the process, so each later check is a hash lookup. Most checks are plain methods
 * that look the name up again on each call. A few are Lazy values that remember their answer, and
 * one is a constant fixed when the class is first initialised. The tablet and large-screen checks
 * do not use the trait set at all.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.norsalix.art.PaintingApplication;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * What this build's flavour has: each check reads whether its trait is listed in the flavour's
 * traits (res/values/flavor.xml, string-array flavor_traits). The screen-size checks read the device.
 */
public final class PlatformFlags {
    /**
     * Null until the first trait call. After that it holds the flavour's trait names, with any
     * duplicate entries in the array collapsed into one, and it is never replaced.
     */
    private static Set<String> traits;

    /**
     * Each Lazy runs its trait lookup on the first getValue() and returns that same answer
     * afterwards. Kotlin's default lazy mode is synchronised, so two threads asking at once still
     * compute it once.
     */
    public static final Lazy<Boolean> showDayPrice = LazyKt.lazy(() -> trait("ShowDayPrice"));
    public static final Lazy<Boolean> isYearSubscribe = LazyKt.lazy(() -> trait("YearSubscribe"));
    public static final Lazy<Boolean> isVariantG = LazyKt.lazy(() -> trait("VariantG"));
    public static final Lazy<Boolean> useLightTheme = LazyKt.lazy(() -> trait("LightTheme"));
    public static final Lazy<Boolean> countdownHidden = LazyKt.lazy(() -> trait("CountdownHidden"));
    public static final Lazy<Boolean> topViewFlag = LazyKt.lazy(() -> trait("TopView"));
    /**
     * Java callers read these with getValue(). The method-style checks below do the same kind of
     * lookup without caching the answer.
     */
    public static final Lazy<Boolean> newTabStyleFlag = LazyKt.lazy(() -> trait("NewTabStyle"));
    /**
     * Unlike the Lazy fields, this is set during class initialisation, so the first use of any
     * PlatformFlags member runs trait and reads the array. getAppContext must return a context by
     * then, or initialising the class fails.
     */
    public static final boolean isTopTipsEnabled = trait("TopTipsEnabled");

    private PlatformFlags() {
    }

    /** Whether this build's flavour lists the trait. */
    public static synchronized boolean trait(String name) {
        // Synchronising on the class makes this null check and the fill one step. Concurrent first
        // callers read the resources once, and none sees a half-built set.
        if (traits == null) {
            // The application context keeps the set independent of any screen. The array is read
            // in the configuration current at this first call, and later configuration changes do
            // not reload it.
            Context context = PaintingApplication.getAppContext();
            // Copying the array into a HashSet turns each later check into a hash lookup instead
            // of a scan of the array.
            traits = new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.flavor_traits)));
        }
        // A name the array does not list reads false; HashSet.contains also returns false for null
        // rather than throwing.
        return traits.contains(name);
    }

    /**
     * Not a flavour trait: it asks DeviceUtils about the device on each call, using the
     * application context so callers need none.
     */
    public static boolean isTablet() {
        return DeviceUtils.isTablet(PaintingApplication.getAppContext());
    }

    /**
     * Like isTablet, this is DeviceUtils' large-screen test of the device; the flavour's array has
     * no say.
     */
    public static boolean isLargeScreen() {
        return DeviceUtils.isLargeScreen(PaintingApplication.getAppContext());
    }

    /**
     * Read from the StaggeredLayout trait, like the methods below, and not from the device.
     */
    public static boolean isStaggeredLayout(Context context) {
        return trait("StaggeredLayout");
    }

    /**
     * From here on, each method looks its string up afresh on each call rather than caching like
     * the Lazy fields; with the set already built, that is one hash lookup. To add a check, add a
     * method naming the string and list that string in the flavour's array. A string missing from
     * the array reads false.
     */
    public static boolean disableDefaultBannerClick() { return trait("DisableDefaultBannerClick"); }
    public static boolean disablePlaceholderClick() { return trait("DisablePlaceholderClick"); }
    public static boolean disablePlaceholderTap() { return trait("DisablePlaceholderTap"); }
    public static boolean hasDailyLockIcon() { return trait("HasDailyLockIcon"); }
    public static boolean hasExtendedQuestLevels() { return trait("HasExtendedQuestLevels"); }
    public static boolean hasRemoveAds() { return trait("HasRemoveAds"); }
    public static boolean hasTallHeader() { return trait("HasTallHeader"); }
    public static boolean isActive() { return trait("Active"); }
    public static boolean isAlphaVariant() { return trait("AlphaVariant"); }
    public static boolean isAltCalendar() { return trait("AltCalendar"); }
    public static boolean isBadgeEnabled() { return trait("BadgeEnabled"); }
    public static boolean isBasicFlavor() { return trait("BasicFlavor"); }
    public static boolean isChestRewardUi() { return trait("ChestRewardUi"); }
    public static boolean isChristmasStoreEnabled() { return trait("ChristmasStoreEnabled"); }
    public static boolean isClassicFlavor() { return trait("ClassicFlavor"); }
    public static boolean isCollectHintDisabled() { return trait("CollectHintDisabled"); }
    public static boolean isColorTitleStyle() { return trait("ColorTitleStyle"); }
    public static boolean isCompactSpacingFlavor() { return trait("CompactSpacingFlavor"); }
    public static boolean isCompactUi() { return trait("CompactUi"); }
    public static boolean isCompliant() { return trait("Compliant"); }
    public static boolean isCompliantPricing() { return trait("CompliantPricing"); }
    public static boolean isDailyBadgeMode() { return trait("DailyBadgeMode"); }
    public static boolean isDailyThemeBannerEnabled() { return trait("DailyThemeBannerEnabled"); }
    public static boolean isDarkStyle() { return trait("DarkStyle"); }
    public static boolean isDeltaVariant() { return trait("DeltaVariant"); }
    public static boolean isDiscountStyle() { return trait("DiscountStyle"); }
    /**
     * DiscountStyle and DiscountTestStyle are independent traits, so a flavour may list both,
     * either or neither; nothing here makes them exclusive.
     */
    public static boolean isDiscountTestStyle() { return trait("DiscountTestStyle"); }
    public static boolean isEnabled() { return trait("Enabled"); }
    public static boolean isEpsilonVariant() { return trait("EpsilonVariant"); }
    public static boolean isEtaVariant() { return trait("EtaVariant"); }
    public static boolean isEventPropsStoreEnabled() { return trait("EventPropsStoreEnabled"); }
    public static boolean isExploreHiddenFlavor() { return trait("ExploreHiddenFlavor"); }
    public static boolean isFeatureA() { return trait("FeatureA"); }
    public static boolean isFeatureB() { return trait("FeatureB"); }
    public static boolean isFeatureC() { return trait("FeatureC"); }
    public static boolean isFeatureG() { return trait("FeatureG"); }
    public static boolean isFeatureI() { return trait("FeatureI"); }
    public static boolean isFeatureJ() { return trait("FeatureJ"); }
    public static boolean isFeatureK() { return trait("FeatureK"); }
    public static boolean isFeatureL() { return trait("FeatureL"); }
    public static boolean isFeatureN() { return trait("FeatureN"); }
    public static boolean isFeatureO() { return trait("FeatureO"); }
    public static boolean isFeatureP() { return trait("FeatureP"); }
    public static boolean isFeatureQ() { return trait("FeatureQ"); }
    public static boolean isFeatureS() { return trait("FeatureS"); }
    public static boolean isFeatureT() { return trait("FeatureT"); }
    public static boolean isFeatureU() { return trait("FeatureU"); }
    public static boolean isFeatureV() { return trait("FeatureV"); }
    public static boolean isFinishBriefFlavor() { return trait("FinishBriefFlavor"); }
    public static boolean isFlagOn() { return trait("FlagOn"); }
    /**
     * isFoldable, isNotchDevice and isSmallScreen are trait lookups, not device measurements,
     * unlike isTablet and isLargeScreen above.
     */
    public static boolean isFoldable() { return trait("Foldable"); }
    public static boolean isGammaVariant() { return trait("GammaVariant"); }
    public static boolean isHalloweenPricingEnabled() { return trait("HalloweenPricingEnabled"); }
    public static boolean isHuawei() { return trait("Huawei"); }
    /**
     * Huawei and HuaweiLegacy are looked up separately; a flavour listing only HuaweiLegacy gets
     * false from isHuawei.
     */
    public static boolean isHuaweiLegacy() { return trait("HuaweiLegacy"); }
    public static boolean isIotaVariant() { return trait("IotaVariant"); }
    public static boolean isItemLongPressDisabled() { return trait("ItemLongPressDisabled"); }
    public static boolean isJigsawFlavor() { return trait("JigsawFlavor"); }
    public static boolean isJigsawStyle() { return trait("JigsawStyle"); }
    /**
     * JigsawFlavor, JigsawStyle and JigsawStyleSuppressed are read independently, and this class
     * does not combine them into one answer.
     */
    public static boolean isJigsawStyleSuppressed() { return trait("JigsawStyleSuppressed"); }
    public static boolean isLargeYearlyLayout() { return trait("LargeYearlyLayout"); }
    public static boolean isLegacy() { return trait("Legacy"); }
    public static boolean isLegacyCalendar() { return trait("LegacyCalendar"); }
    public static boolean isLimited() { return trait("Limited"); }
    public static boolean isLiteFlavor() { return trait("LiteFlavor"); }
    public static boolean isMinimalFlavor() { return trait("MinimalFlavor"); }
    public static boolean isNewCalendar() { return trait("NewCalendar"); }
    public static boolean isNewDailyQuestUi() { return trait("NewDailyQuestUi"); }
    public static boolean isNewTagInsetAltFlavor() { return trait("NewTagInsetAltFlavor"); }
    public static boolean isNewTagInsetFlavor() { return trait("NewTagInsetFlavor"); }
    public static boolean isNotchDevice() { return trait("NotchDevice"); }
    public static boolean isPlainFlavor() { return trait("PlainFlavor"); }
    public static boolean isPlatformA() { return trait("PlatformA"); }
    public static boolean isPlatformB() { return trait("PlatformB"); }
    public static boolean isPlatformC() { return trait("PlatformC"); }
    public static boolean isPlatformG() { return trait("PlatformG"); }
    public static boolean isPlatformJ() { return trait("PlatformJ"); }
    public static boolean isPlatformK() { return trait("PlatformK"); }
    public static boolean isPlatformL() { return trait("PlatformL"); }
    /**
     * The lower-case-letter platform names are strings distinct from their capital counterparts,
     * so PlatformLowerJ and PlatformJ can differ within one flavour.
     */
    public static boolean isPlatformLowerF() { return trait("PlatformLowerF"); }
    public static boolean isPlatformLowerH() { return trait("PlatformLowerH"); }
    public static boolean isPlatformLowerI() { return trait("PlatformLowerI"); }
    public static boolean isPlatformLowerJ() { return trait("PlatformLowerJ"); }
    public static boolean isPlatformLowerK() { return trait("PlatformLowerK"); }
    public static boolean isPlatformLowerL() { return trait("PlatformLowerL"); }
    public static boolean isPlatformLowerN() { return trait("PlatformLowerN"); }
    public static boolean isPlatformLowerO() { return trait("PlatformLowerO"); }
    public static boolean isPlatformLowerP() { return trait("PlatformLowerP"); }
    public static boolean isPlatformLowerQ() { return trait("PlatformLowerQ"); }
    public static boolean isPlatformLowerS() { return trait("PlatformLowerS"); }
    public static boolean isPlatformLowerT() { return trait("PlatformLowerT"); }
    public static boolean isPlatformLowerU() { return trait("PlatformLowerU"); }
    public static boolean isPlatformLowerW() { return trait("PlatformLowerW"); }
    public static boolean isPlatformLowerY() { return trait("PlatformLowerY"); }
    public static boolean isPlatformLowerZ() { return trait("PlatformLowerZ"); }
    public static boolean isPlatformM() { return trait("PlatformM"); }
    public static boolean isPlatformN() { return trait("PlatformN"); }
    public static boolean isPlatformO() { return trait("PlatformO"); }
    public static boolean isPlatformR() { return trait("PlatformR"); }
    public static boolean isPlatformS() { return trait("PlatformS"); }
    public static boolean isPlatformT() { return trait("PlatformT"); }
    public static boolean isPlatformV() { return trait("PlatformV"); }
    public static boolean isPlatformX() { return trait("PlatformX"); }
    public static boolean isPopViewDisabled() { return trait("PopViewDisabled"); }
    public static boolean isProgressLabelHidden() { return trait("ProgressLabelHidden"); }
    public static boolean isPromotionPricingEnabled() { return trait("PromotionPricingEnabled"); }
    public static boolean isPurpleTitleStyle() { return trait("PurpleTitleStyle"); }
    public static boolean isQuestRewardUi() { return trait("QuestRewardUi"); }
    public static boolean isRemoveAdDiscountEnabled() { return trait("RemoveAdDiscountEnabled"); }
    /**
     * HasRemoveAds, RemoveAdEnabled, RemoveAdsEnabled and RemoveAdHidden are four separate
     * strings; listing one in a flavour's array leaves the others false.
     */
    public static boolean isRemoveAdEnabled() { return trait("RemoveAdEnabled"); }
    public static boolean isRemoveAdHidden() { return trait("RemoveAdHidden"); }
    public static boolean isRemoveAdsEnabled() { return trait("RemoveAdsEnabled"); }
    public static boolean isRouterEnabled() { return trait("RouterEnabled"); }
    public static boolean isSaleHidden() { return trait("SaleHidden"); }
    public static boolean isSimpleFlavor() { return trait("SimpleFlavor"); }
    public static boolean isSmallScreen() { return trait("SmallScreen"); }
    public static boolean isSpecialTagHiddenAltFlavor() { return trait("SpecialTagHiddenAltFlavor"); }
    public static boolean isSpecialTagHiddenFlavor() { return trait("SpecialTagHiddenFlavor"); }
    /**
     * Comes from the build's resources like the rest, so it is fixed per flavour and does not
     * change at run time.
     */
    public static boolean isTestEnvironment() { return trait("TestEnvironment"); }
    public static boolean isThetaVariant() { return trait("ThetaVariant"); }
    public static boolean isTouchDisabledFlavor() { return trait("TouchDisabledFlavor"); }
    public static boolean isUpdateTrackedFlavor() { return trait("UpdateTrackedFlavor"); }
    public static boolean isVariantA() { return trait("VariantA"); }
    public static boolean isVariantB() { return trait("VariantB"); }
    public static boolean isVariantC() { return trait("VariantC"); }
    public static boolean isVariantI() { return trait("VariantI"); }
    public static boolean isVariantJ() { return trait("VariantJ"); }
    public static boolean isVariantK() { return trait("VariantK"); }
    /**
     * VariantKK is matched whole; it neither needs nor implies VariantK, since lookups compare
     * full strings.
     */
    public static boolean isVariantKK() { return trait("VariantKK"); }
    public static boolean isVariantL() { return trait("VariantL"); }
    public static boolean isVariantN() { return trait("VariantN"); }
    public static boolean isVariantNN() { return trait("VariantNN"); }
    public static boolean isVariantO() { return trait("VariantO"); }
    public static boolean isVariantP() { return trait("VariantP"); }
    public static boolean isVariantT() { return trait("VariantT"); }
    public static boolean isVariantU() { return trait("VariantU"); }
    public static boolean isWallpaperFlavor() { return trait("WallpaperFlavor"); }
    public static boolean isWeeklyPriceStyle() { return trait("WeeklyPriceStyle"); }
    public static boolean isWidgetSupported() { return trait("WidgetSupported"); }
    public static boolean isZetaVariant() { return trait("ZetaVariant"); }
    public static boolean shouldObservePromotionData() { return trait("ShouldObservePromotionData"); }
    public static boolean shouldOpenStoreDirectly() { return trait("ShouldOpenStoreDirectly"); }
    public static boolean shouldRouteTasksExternally() { return trait("ShouldRouteTasksExternally"); }
    public static boolean shouldSkipAchievementPopup() { return trait("ShouldSkipAchievementPopup"); }
    public static boolean shouldSkipDailyPopup() { return trait("ShouldSkipDailyPopup"); }
    public static boolean shouldSkipRewardPopup() { return trait("ShouldSkipRewardPopup"); }
    /**
     * ShowWeeklyPrice and WeeklyPriceStyle are two traits, read separately.
     */
    public static boolean showWeeklyPrice() { return trait("ShowWeeklyPrice"); }
    public static boolean showsBadge() { return trait("ShowsBadge"); }
    public static boolean showsWatermark() { return trait("ShowsWatermark"); }
    public static boolean useRouter() { return trait("UseRouter"); }
    /**
     * Names with a 0 or 2 suffix, such as FeatureB0, are full strings of their own, unrelated to
     * FeatureB for the lookup.
     */
    public static boolean isFeatureB0() { return trait("FeatureB0"); }
    public static boolean isFeatureC0() { return trait("FeatureC0"); }
    public static boolean isFeatureJ2() { return trait("FeatureJ2"); }
    public static boolean isFeatureN2() { return trait("FeatureN2"); }
    public static boolean isFeatureS2() { return trait("FeatureS2"); }
    public static boolean isPlatformB0() { return trait("PlatformB0"); }
    public static boolean isVariantB0() { return trait("VariantB0"); }
    /**
     * Like every trait check here, this returns false unless the flavour's array lists the exact
     * string.
     */
    public static boolean isVariantC0() { return trait("VariantC0"); }
}
