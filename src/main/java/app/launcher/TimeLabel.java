package app.launcher;

import android.content.Context;

/** The time shown in a notification tile's header. */
public final class TimeLabel {
    private final FormattedTime time;

    public TimeLabel(Context context, long when, boolean relative) {
        this.time = new FormattedTime(context, when, relative);
    }

    // Kotlin's default-argument form: bit 4 leaves relative at its default, true; the fourth argument has no use here.
    public TimeLabel(Context context, long when, boolean relative, boolean unused, int mask) {
        this(context, when, (mask & 4) != 0 || relative);
    }

    public CharSequence getText() {
        return time.format();
    }
}
