/*
 * Robolectric tests open the two promotion pages and the two store pages from the intents the app
 * uses to open them, then read the prices shown on the plan and hint cards through two lookup
 * helpers. Each test selects a plan by clicking its card and hands the page to
 * subscribeEndsUnpaid, which clicks subscribe, drains the main looper and checks that nothing was
 * bought. The last test marks a product as purchased in AppStore and refreshes PurchaseHelper,
 * then undoes both in a finally block so later tests start unsubscribed.
 */
package com.norsalix.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.BillingViewModel;
import com.ixvonix.lib.HintViewModel;
import com.ixvonix.lib.HintViewModelFactory;
import com.ixvonix.lib.PurchaseHelper;
import com.ixvonix.standin.AppStore;
import com.norsalix.art.Launcher;
import com.norsalix.art.model.PaintingTaskBrief;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The four subscription and hint-store pages, opened as the program opens them: each shows the
 * store stand-in's prices, selects a plan, and a purchase ends unpaid with the user still not
 * subscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionPagesTest {

    /**
     * Searches inside the given card before the id because the cards reuse the same child ids;
     * tv_price_normal, for example, sits under the week, month and year cards. The cast throws if
     * the id names a view that is not a TextView.
     */
    private static String text(View root, int card, int id) {
        return ((TextView) root.findViewById(card).findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(Activity page, int card, int id) {
        return page.findViewById(card).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Subscribe, let the store answer, and check that nothing was bought. */
    private static void subscribeEndsUnpaid(BasePromotionActivity page) {
        page.findViewById(R.id.cl_subscribe_button).performClick();
        // The store's answer is posted to the main looper, so idling runs it before the checks;
        // without this the page could still be mid-purchase when asserted.
        shadowOf(Looper.getMainLooper()).idle();
        // A busy flag still set would mean the purchase flow was left pending instead of ending.
        assertFalse(page.isBillingBusy());
        assertFalse(page.isSubscribed);
        assertFalse(BillingViewModel.isPremium(page));
        // getTextOfLatestToast reports only the newest toast, so this holds only if no later toast
        // replaced the not-paid message.
        assertEquals(page.getString(R.string.promotion_purchase_not_paid), ShadowToast.getTextOfLatestToast());
        // An unpaid purchase leaves the page open for another try.
        assertFalse(page.isFinishing());
    }

    @Test
    public void vipGateOpensTheChristmasPageWhoseBackIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // What a subScript == 6 picture's VIP gate opens for a user who is not subscribed.
        Intent intent = ChristmasPromotionActivity.createIntent(context, true, "4.99usd_week", null, "vip");
        assertEquals(ChristmasPromotionActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views and prices
        // are in place before any check.
        ChristmasPromotionActivity page = Robolectric.buildActivity(ChristmasPromotionActivity.class, intent).setup().get();

        // With this intent the week card opens already selected.
        assertTrue(shown(page, R.id.layout_plan_week, R.id.cl_week_selected));
        assertEquals("$4.99", text(page.getWindow().getDecorView(), R.id.layout_plan_week, R.id.tv_price_normal));
        assertEquals("$12.99", text(page.getWindow().getDecorView(), R.id.layout_plan_month, R.id.tv_price_normal));
        // The year card's price is read from tv_price_selected while week is the selected card, so
        // that card's layout fills this view regardless of selection.
        assertEquals("$89.99", text(page.getWindow().getDecorView(), R.id.layout_plan_year, R.id.tv_price_selected));

        // Selecting year both shows the year card's selected layout and hides the week card's, so
        // only one plan is ever marked.
        page.findViewById(R.id.layout_plan_year).performClick();
        assertTrue(shown(page, R.id.layout_plan_year, R.id.cl_year_selected));
        assertFalse(shown(page, R.id.layout_plan_week, R.id.cl_week_selected));
        subscribeEndsUnpaid(page);

        // Back is refused on this page; only the close button finishes it.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_close_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void halloweenPageSellsTheDiscountedMonthlyPlan() {
        Context context = RuntimeEnvironment.getApplication();
        // The VIP gate's intent, as it is when the flavour's halloween_store_enable is on.
        Intent intent = ChristmasPromotionActivity.createIntent(context, true, "4.99usd_week", null, "vip")
                .setClass(context, HalloweenPromotionActivity.class);
        HalloweenPromotionActivity page = Robolectric.buildActivity(HalloweenPromotionActivity.class, intent).setup().get();

        // The decor view holds the whole window, so card lookups from it reach the content views.
        View root = page.getWindow().getDecorView();
        assertEquals("$59.99", text(root, R.id.layout_plan_year, R.id.tv_price_normal));
        assertEquals("$9.99", text(root, R.id.layout_plan_month, R.id.tv_price_normal));
        // The struck price is the plain number followed by the R.string.monthly text, so the
        // expected value is built from the same resource rather than a literal.
        assertEquals("$12.99" + page.getString(R.string.monthly), text(root, R.id.layout_plan_month, R.id.tv_original_price_normal));

        page.findViewById(R.id.layout_plan_month).performClick();
        assertTrue(shown(page, R.id.layout_plan_month, R.id.cl_month_selected));
        // The month card on this page sells the discount product id rather than the plain monthly
        // one.
        assertEquals("9.99usd_month_discount", page.mSelectedPlan.productId);
        subscribeEndsUnpaid(page);
        // Like the Christmas page, this page ignores back.
        page.onBackPressed();
        assertFalse(page.isFinishing());
    }

    @Test
    public void storeIconOpensTheHalloweenStoreWhoseHintPackStaysUnpaid() throws Exception {
        // The painting page loads its picture from the local server, so the server must run before
        // the page is built.
        Launcher.startServer();
        Context context = RuntimeEnvironment.getApplication();
        PaintingTaskActivity painting = Robolectric.buildActivity(PaintingTaskActivity.class,
                PaintingTaskActivity.createIntentFrom(context, new PaintingTaskBrief("t001"), "test")).setup().get();
        assertEquals(View.VISIBLE, painting.findViewById(R.id.iab_btn_top).getVisibility());
        painting.findViewById(R.id.iab_btn_top).performClick();
        // getNextStartedActivity pops the intent the store icon fired, and the store is built from
        // that exact intent.
        Intent started = shadowOf(painting).getNextStartedActivity();
        assertNotNull(started);
        HalloweenPromotionStoreActivity store =
                Robolectric.buildActivity(HalloweenPromotionStoreActivity.class, started).setup().get();

        View root = store.getWindow().getDecorView();
        assertEquals("$59.99", text(root, R.id.layout_plan_year, R.id.tv_price_selected));
        // The hint packs show their prices on their action buttons.
        assertEquals("$1.99", text(root, R.id.hint_plan12, R.id.tv_action));
        assertEquals("$9.99", text(root, R.id.hint_plan_unlimited, R.id.tv_action));

        store.findViewById(R.id.layout_plan_week).performClick();
        assertTrue(shown(store, R.id.layout_plan_week, R.id.cl_week_selected));
        subscribeEndsUnpaid(store);
        // After the unpaid purchase the loading view is hidden again, not left spinning.
        assertEquals(View.GONE, store.findViewById(R.id.loading).getVisibility());

        // A provider keyed to the store activity returns the HintViewModel held in that activity's
        // ViewModelStore, creating it if absent, so the balance read here is the page's own.
        HintViewModel hints = new ViewModelProvider(store, new HintViewModelFactory(store.getApplication())).get(HintViewModel.class);
        int before = hints.getBalance();
        store.findViewById(R.id.hint_plan12).performClick();
        // idleFor moves the looper clock 100 ms forward, running delayed work the click posted;
        // the unchanged balance shows an unpaid pack grants no hints.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(before, hints.getBalance());
        store.onBackPressed();
        // Store pages, unlike the promotion pages, finish on back.
        assertTrue(store.isFinishing());
    }

    @Test
    public void christmasStoreSubscribesToTheSelectedPlanUnpaid() {
        // What the Christmas flavour's store icon on the painting screen opens.
        Context context = RuntimeEnvironment.getApplication();
        // A bare intent with no extras is enough; the store falls back to its own defaults.
        ChristmasPromotionStoreActivity store = Robolectric.buildActivity(ChristmasPromotionStoreActivity.class,
                new Intent(context, ChristmasPromotionStoreActivity.class)).setup().get();

        View root = store.getWindow().getDecorView();
        // With no extras the year plan starts selected.
        assertTrue(shown(store, R.id.layout_plan_year, R.id.cl_year_selected));
        assertEquals("$12.99", text(root, R.id.layout_plan_month, R.id.tv_price_normal));
        assertEquals("$5.99", text(root, R.id.hint_plan50, R.id.tv_action));
        // The unlimited pack also shows a struck original price in its own view.
        assertEquals("$29.99", text(root, R.id.hint_plan_unlimited, R.id.tv_uh_original_price));

        store.findViewById(R.id.layout_plan_month).performClick();
        assertTrue(shown(store, R.id.layout_plan_month, R.id.cl_month_selected));
        subscribeEndsUnpaid(store);
        store.onBackPressed();
        assertTrue(store.isFinishing());
    }

    @Test
    public void aSubscribedUserStartsNoPurchase() {
        // The purchase must be recorded and refreshed before the page is built, so the page reads
        // the user as subscribed when it starts.
        AppStore.setPurchasedForTest("4.99usd_week");
        // The finally block runs even if an assert fails, so the purchase never leaks into other
        // tests in this process.
        try {
            PurchaseHelper.refreshPurchases();
            Context context = RuntimeEnvironment.getApplication();
            ChristmasPromotionActivity page = Robolectric.buildActivity(ChristmasPromotionActivity.class,
                    ChristmasPromotionActivity.createIntent(context, false, null, null, "vip")).setup().get();
            // Idling delivers the refreshed purchase state to the page before isSubscribed is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.isSubscribed);
            page.findViewById(R.id.cl_subscribe_button).performClick();
            // With the user subscribed, the click starts no billing flow, so the busy flag stays
            // false.
            assertFalse(page.isBillingBusy());
        } finally {
            AppStore.setPurchasedForTest(null);
            PurchaseHelper.refreshPurchases();
            // Idling delivers the cleared purchase state before the next test starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
