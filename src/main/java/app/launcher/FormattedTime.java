package app.launcher;

import android.content.Context;
import android.text.format.DateUtils;

/** A time as text: relative ("5 min. ago") or absolute (the time, with the date when not today). */
public final class FormattedTime {
    public final Context context;
    public final long time;
    public final boolean relative;

    public FormattedTime(Context context, long time, boolean relative) {
        this.context = context;
        this.time = time;
        this.relative = relative;
    }

    /** The absolute form. */
    public FormattedTime(Context context, long time) {
        this(context, time, false);
    }

    public String format() {
        if (relative) {
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        }
        int flags = DateUtils.FORMAT_SHOW_TIME | (DateUtils.isToday(time) ? 0 : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        return DateUtils.formatDateTime(context, time, flags);
    }
}
