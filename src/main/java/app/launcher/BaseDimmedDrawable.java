/*
 * Each draw reads the current bounds and getDimAlpha, so a subclass can vary the dimming without a
 * setter, while a colour filter passes through to the paint.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** An icon placeholder: a circle of one colour filling its bounds, drawn at the subclass's dim alpha. */
public abstract class BaseDimmedDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseDimmedDrawable(Context context, int color) {
        paint.setColor(color);
    }

    public abstract float getDimAlpha();

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // An alpha of 0.5 gives round(127.5) = 128; this overrides everything, since setAlpha is
        // ignored.
        paint.setAlpha(Math.round(255 * getDimAlpha()));
        // The radius is half the shorter side, so bounds of 100×60 give a centred circle 60
        // across.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
