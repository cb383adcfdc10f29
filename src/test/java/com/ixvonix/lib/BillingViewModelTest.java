/*
 * A Robolectric test that starts a weekly purchase through BillingViewModel in a test activity. It
 * checks that the recorded result names the weekly product but is unpaid. It also checks that
 * neither the instance's isPremium and hasPurchase nor the static isPremium(app) report a premium
 * user.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingViewModelTest {

    @Test
    public void purchaseThroughTheStoreStaysUnpaidAndLeavesUserNotPremium() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingViewModel billing = new BillingViewModel(app);
        // An always-on observer keeps purchaseState active for the rest of the test.
        billing.purchaseState.observeForever(premium -> { });

        billing.launchPurchase(activity, PlanType.WEEKLY.productId, PlanType.WEEKLY.productType);
        // Runs the main-looper work that the purchase posted, so the results are in place before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        PurchaseDetails result = billing.purchaseResult.getValue();
        assertEquals(PlanType.WEEKLY.productId, result.getSku());
        assertFalse(result.getPaid());
        assertFalse(billing.isPremium());
        assertFalse(billing.hasPurchase());
        assertFalse(billing.purchaseState.getValue());
        // The static check is read from the application context, apart from this instance's state.
        assertFalse(BillingViewModel.isPremium(app));
    }
}
