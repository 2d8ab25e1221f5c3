/*
 * Flings on the home list of a HomeActivity and reads ItemController's current type, to check that
 * vertical flings switch between the search and home screens when the HOME_SEARCH preference is
 * on. The fling helper feeds RecyclerView a DOWN, eight MOVEs and an UP through
 * dispatchTouchEvent. It then drains the main looper, so any work the gesture posted has run
 * before the caller asserts.
 */
package dralalio.launcher.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launcher.AppComponent;
import app.launcher.ItemType;
import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;

@RunWith(RobolectricTestRunner.class)
public class EdgeGestureTest {
    /** With HOME_SEARCH on, a fling up past the list's end opens search and a fling down past its top closes it. */
    @Test
    public void flingUpOpensSearchAndFlingDownClosesIt() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        // commit() writes at once, so the flag is stored before the first fling, although the
        // activity was created before it.
        component.preferences.edit().putBoolean("dralalio.launcher.key.HOME_SEARCH", true).commit();
        RecyclerView list = activity.findViewById(R.id.home_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Negative steps move the finger up 480 pixels in 80 ms.
        fling(list, -60);
        assertEquals(ItemType.SEARCH, component.itemController.getCurrentType());
        fling(list, 60);
        assertEquals(ItemType.HOME, component.itemController.getCurrentType());
    }

    /** A quick vertical drag: [step] pixels every 10 ms. */
    private static void fling(RecyclerView list, int step) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        // The UP comes 10 ms after the last MOVE, at the same point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x, y + step * 8, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
