package dralalio.launcher.dialog

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.launcher.DialogResult
import app.launcher.setTitle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogManagerTest {
    private val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private val manager = activity.appComponent.dialogManager

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    // The shown sheet: the last view added to the activity's root.
    private fun sheet() = activity.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) }
    private fun shownTitle() = sheet().findViewById<TextView>(R.id.title).text.toString()

    /** The dialog opens expanded on home with its title, message and buttons; the pressed button is what showAndAwait returns. */
    @Test
    fun showAndAwaitReturnsThePressedButton() {
        var result: DialogResult? = null
        activity.launch {
            result = manager.showAndAwait { setTitle("Remove Mail?"); messageText = "It leaves home."; positiveText = "Remove"; negativeText = "Keep" }
        }
        // The sheet slides in on its first inset pass, which Robolectric's window does not pass down to it here.
        idle(); sheet().dispatchApplyWindowInsets(sheet().rootWindowInsets)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Remove Mail?", shownTitle())
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from((sheet() as ViewGroup).getChildAt(0)).state)
        assertEquals("It leaves home.", sheet().findViewById<TextView>(R.id.content_text_view).text.toString())
        assertEquals("Remove", sheet().findViewById<TextView>(R.id.positive_button).text.toString())
        sheet().findViewById<TextView>(R.id.negative_button).performClick()
        idle()
        assertEquals(DialogResult.NEGATIVE, result)
        assertNull(manager.current.value)
    }

    /** A dialog queued over another hides it; back closes the newer one and the older one shows again, and a tap outside closes it. */
    @Test
    fun queuedDialogComesBackAfterBack() {
        manager.showContent { setTitle("First") }
        manager.showContent(queue = true) { setTitle("Second") }
        idle()
        assertEquals("Second", shownTitle())
        activity.onBackPressed()
        idle()
        assertEquals("First", shownTitle())
        sheet().performClick()
        idle()
        assertNull(manager.current.value)
    }

    /** Unanswered for 300 s, showAndAwait gives NEUTRAL and the dialog closes. */
    @Test
    fun unansweredDialogTimesOutNeutral() {
        var result: DialogResult? = null
        activity.launch { result = manager.showAndAwait { setTitle("Still there?") } }
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299))
        assertNull(result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(DialogResult.NEUTRAL, result)
        assertNull(manager.current.value)
    }
}
