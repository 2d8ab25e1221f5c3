/*
 * Builds a ClockSource on the application context and adds a listener that records each time it
 * receives. It then sends one minute tick and checks that exactly one time arrives after the main
 * looper runs, and that neither the agenda text nor the clock text is empty.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The home header's clock: each minute tick reaches the home screen with the time, and the date line is set. */
@RunWith(RobolectricTestRunner.class)
public class ClockSourceTest {
    @Test
    public void minuteTickReachesListeners() {
        Context context = RuntimeEnvironment.getApplication();
        ClockSource clock = new ClockSource(context);
        List<Long> times = new ArrayList<>();
        clock.listeners.add(times::add);
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The broadcast is delivered on the main looper, so the listener runs only once that
        // looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(1, times.size());
        assertFalse(clock.agendaText.toString().isEmpty());
        assertFalse(clock.getClockText().toString().isEmpty());
    }
}
