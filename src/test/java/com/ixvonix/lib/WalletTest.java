/*
 * Creates a diamond view model through its factory and credits it 30 diamonds. It checks that
 * consume refuses more than the balance and leaves the balance unchanged, accepts exactly the
 * balance, and that a fresh instance reads back the resulting zero.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void spendingMoreDiamondsThanTheBalanceIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        DiamondViewModel wallet = new DiamondViewModelFactory(app).create(DiamondViewModel.class);
        wallet.addDiamonds(30);

        // 31 is more than 30, so the call returns false and the balance stays at 30.
        assertFalse(wallet.consume(31));
        assertEquals(Integer.valueOf(30), wallet.diamondCount.getValue());
        // Spending exactly 30 succeeds and leaves 0, so even 1 diamond is then unaffordable.
        assertTrue(wallet.consume(30));
        assertFalse(wallet.canAfford(1));
        // The balance is kept on the device: a new view model reads it back.
        assertEquals(Integer.valueOf(0), new DiamondViewModel(app).diamondCount.getValue());
    }
}
