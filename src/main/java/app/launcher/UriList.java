package app.launcher;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** A list of URIs, each marked whether it points into the call log. */
public final class UriList {
    public final List<Entry> entries = new ArrayList<>();

    public static final class Entry {
        public final Uri uri;
        public final boolean isCallLog;

        public Entry(Uri uri, boolean isCallLog) {
            this.uri = uri;
            this.isCallLog = isCallLog;
        }
    }
}
