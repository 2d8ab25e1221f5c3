package app.launcher;

import android.content.Context;

import androidx.core.content.ContextCompat;

import dralalio.launcher.R;

public final class DimmedView extends BaseDimmedDrawable {
	public final float alpha = 0.25f;

	public DimmedView(final Context context, final int color) {
		super(context, color);
	}

	/** Bit 2 of {@code mask} set means the default grey color is used instead of {@code color}. */
	public DimmedView(final Context context, final int color, final int mask) {
		// The grey lookup sits inline because no statement may run before the super call.
		super(context, ((mask & 2) != 0) ? ContextCompat.getColor(context, R.color.grey_100) : color);
	}

	@Override
	public float getDimAlpha() {
		return this.alpha;
	}
}
