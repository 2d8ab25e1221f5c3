/*
 * Exercises BillingClientWrapper against the test purchases BillingClient reports. With nothing
 * bought, product lookups still answer, but the purchase flow throws, and the state, the toggle
 * state, the restore and the saved flag stay off. With a bought in-app product, restoring turns
 * premium on and reaches a registered listener. Each test reads the toast RestorePurchasesTask
 * shows and the preference CheckedFlagSaver writes.
 */
package app.launcher

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import dralalio.launcher.util.BRException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Preference key under which CheckedFlagSaver stores the checked flag; read back to see what
     * was saved.
     */
    private val flag = "dralalio.launcher.key.BPixDkGG9H"

    @After
    fun noPurchase() = BillingClient.setTestPurchases()

    @Test
    fun theStoreAnswersUnpaidAndTheGatesStayClosed() = runBlocking {
        val billing = BillingClientWrapper(context)
        // The false and true arguments go with the in-app and the subscription product, and each
        // lookup returns its single product.
        assertEquals(listOf("pro", "pro_sub"), (billing.querySkuDetails(listOf("pro"), false) + billing.querySkuDetails(listOf("pro_sub"), true)).map { it.sku })
        try {
            // Launching the flow here must throw a BRException that is not retryable; reaching
            // fail() means no exception was thrown.
            billing.launchPurchaseFlow(android.app.Activity(), billing.querySkuDetails(listOf("pro"), false)[0], null)
            fail()
        } catch (e: BRException) {
            assertFalse(e.isRetryable())
        }
        billing.debugPro = true // not a debuggable build: unlocks nothing
        assertFalse(billing.refresh().enabled)
        assertFalse(billing.toggleState.enabled)
        assertFalse(billing.state.restorePurchases())
        // CheckedFlagSaver is invoked as a function on the state, and with nothing bought the flag
        // it writes stays false.
        CheckedFlagSaver(billing.state)()
        assertFalse(billing.prefs.getBoolean(flag, false))
        RestorePurchasesTask(billing).run()
        assertEquals("No purchases to restore.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTestsOwnPurchaseOpensTheGates() = runBlocking {
        val billing = BillingClientWrapper(context)
        val heard = ArrayList<Boolean>()
        billing.register(object : BillingClientWrapper.StateStoreListener {
            override fun onStateChanged(value: StateValue) {
                heard += value.isPro
            }
        })
        // A pending subscription does not count, so refresh still reports not premium.
        BillingClient.setTestPurchases(Purchase("pro_sub", BillingClient.SkuType.SUBS, Purchase.PurchaseState.PENDING))
        assertFalse(billing.refresh().isPremium)
        BillingClient.setTestPurchases(Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED))
        RestorePurchasesTask(billing).run()
        assertEquals("Purchases restored.", ShadowToast.getTextOfLatestToast())
        assertTrue(billing.currentValue().enabled && billing.toggleState.enabled)
        // The listener receives isPro values in order: first false, then true once the restore has
        // run.
        assertEquals(listOf(false, true), heard)
        CheckedFlagSaver(billing.state)()
        assertTrue(billing.prefs.getBoolean(flag, false))
    }
}
