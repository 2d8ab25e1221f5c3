/*
 * Draws animated horizontal result bars, one for each entry in barState.values. Each bar's length
 * is its share of barState.total, scaled by an eased progress that is staggered from bar to bar.
 * The number of vote options sets the vertical spacing.
 */
package dralalio.launcher.stream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import app.launcher.VoteItemsLayoutProvider;

import dralalio.launcher.R;
import dralalio.launcher.backend.model.common.VoteOption;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ranges.RangesKt;

public final class VoteResultsView extends View {
    public final SparseArray<VoteOption> voteOptions = new SparseArray<>();
    public final Lazy voteItemsLazy = LazyKt.lazy(new VoteItemsLayoutProvider(this));
    public final Paint linePaint;
    /**
     * With both default bits set, this starting state has no values, so onDraw draws nothing until
     * a new state is assigned.
     */
    public AnimationState barState = new AnimationState(null, 0, 3);

    private LinearLayout getVoteItemsLayout() {
        return (LinearLayout) voteItemsLazy.getValue();
    }

    public VoteResultsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.stream_line));
        paint.setAntiAlias(true);
        // 24dp converted to pixels, and the round caps extend half of that past each end.
        paint.setStrokeWidth(24 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        linePaint = paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float viewHeight = getHeight();
        float slotCount = voteOptions.size() * 2;
        float slotHeight = viewHeight / slotCount;
        int barCount = barState.values.length;
        for (int i = 0; i < barCount; i++) {
            // The floor of 2 keeps bars - 1 from being zero in the divisions below.
            float bars = Math.max(barState.values.length, 2);
            // Staggers the bars. With 3 values, bar i starts at progress i/4 and runs twice as
            // fast, so at 0.5 bar 0 is full, bar 1 is half and bar 2 has not started. One or two
            // bars follow the progress itself.
            float progress = RangesKt.coerceIn((barState.progress - ((bars - 1) - 1) / ((bars - 1) * (bars - 1)) * i) * (bars - 1), 0f, 1f);
            progress = barState.interpolator.getInterpolation(progress);
            // The float cast avoids integer division: a value of 30 out of 120 caps the bar at a
            // quarter of full length.
            progress *= (float) barState.values[i] / barState.total;

            // Two slots per option: with 2 options and a height of 400px, slots are 100px and bars
            // sit at y 100 and 300.
            float lineY = (2 * i + 1) * slotHeight;
            float startX = 16 * getResources().getDisplayMetrics().density;
            // Full length is the width minus a 16dp margin on each side: at density 2 and width
            // 1000px, bars span 32 to 968.
            canvas.drawLine(startX, lineY, startX + (getWidth() - startX * 2) * progress, lineY, linePaint);
        }
    }

    public static final class AnimationState {
        public final int[] values;
        public final int total;
        public float progress;
        public final AccelerateDecelerateInterpolator interpolator;

        // Bits 1 and 2 of defaults replace values and total with their default values
        public AnimationState(int[] values, int total, int defaults) {
            this.values = (defaults & 1) != 0 ? new int[0] : values;
            this.total = (defaults & 2) != 0 ? 0 : total;
            this.interpolator = new AccelerateDecelerateInterpolator();
        }
    }
}
