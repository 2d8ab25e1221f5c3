/*
 * Emits RestartAction.RECREATE_HOME_ACTIVITY on the app component's actions flow from the
 * activity's lifecycleScope. It then checks that the running HomeActivity starts a new
 * HomeActivity with FLAG_ACTIVITY_CLEAR_TASK and finishes itself.
 */
package dralalio.launcher.ui

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.launcher.RestartAction
import dralalio.launcher.core.LauncherApplication
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeRestartTest {
    /** A restart-home request (as a look or font change sends it) replaces the home activity by a fresh one. */
    @Test
    fun restartHomeRecreatesHomeActivity() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val component = LauncherApplication.getAppComponent(activity)
        activity.lifecycleScope.launch { component.actions.emit(RestartAction.RECREATE_HOME_ACTIVITY) }
        // Drains the main looper, so work queued by the emission and its collectors runs before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // A non-zero masked result means CLEAR_TASK is set, so the new activity replaces the whole
        // task.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
    }
}
