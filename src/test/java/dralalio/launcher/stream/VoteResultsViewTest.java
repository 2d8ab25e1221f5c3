/*
 * Draws a VoteResultsView by calling onDraw with a Canvas subclass that records each drawLine
 * instead of painting. Before that, the test fills the view's fields directly: three options, an
 * animation state at progress 1 and a 400 by 300 layout.
 */
package dralalio.launcher.stream;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import dralalio.launcher.backend.model.common.VoteOption;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vote view draws one bar per option, each as long as its share of the votes. */
@RunWith(RobolectricTestRunner.class)
public class VoteResultsViewTest {
    @Test
    public void threeOptionsDrawThreeBarsInProportion() {
        VoteResultsView view = new VoteResultsView(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 3; i++) view.voteOptions.put(i, new VoteOption());
        // Counts 1, 2 and 3 out of a total of 6.
        view.barState = new VoteResultsView.AnimationState(new int[] {1, 2, 3}, 6, 0);
        view.barState.progress = 1f;
        float inset = 16 * view.getResources().getDisplayMetrics().density;
        view.layout(0, 0, 400, 300);
        float usable = 400 - 2 * inset;

        List<float[]> lines = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(new float[] {startX, startY, stopX});
            }
        });

        assertEquals(3, lines.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(inset, lines.get(i)[0], 0.01f);
            // Rows 50, 150 and 250 are the middles of three equal thirds of the 300-pixel height.
            assertEquals(50 + 100 * i, lines.get(i)[1], 0.01f);
            // At density 1, inset 16 and usable 368 give bar ends of 77.33, 138.67 and 200.
            assertEquals(inset + usable * (i + 1) / 6, lines.get(i)[2], 0.01f);
        }
    }
}
