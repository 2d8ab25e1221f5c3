/*
 * Checks the startup gate of BaseLauncherActivity with a minimal subclass. An activity built
 * before any HomeActivity finishes during setup, while one built afterwards stays open and gets
 * the same component the Application hands to home.
 */
package app.launcher

import dralalio.launcher.core.LauncherApplication
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseLauncherActivityTest {
    class PlainActivity : BaseLauncherActivity() {
        /**
         * Overrides state with the fixed value 2, so nothing else differs from the base class.
         */
        override val state get() = 2
    }

    /** Before home has run once, another activity closes at once; after, it opens with the Application's one component. */
    @Test
    fun activityOpensOnlyAfterHomeHasStarted() {
        // Checked before any HomeActivity exists in this test, so the gate sees home as not yet
        // started.
        assertTrue(Robolectric.buildActivity(PlainActivity::class.java).setup().get().isFinishing)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val settings = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        assertFalse(settings.isFinishing)
        assertSame(LauncherApplication.getAppComponent(home), settings.appComponent)
    }
}
