package app.launcher;

import android.content.Context;

/** What hosts a tree of fragments: its context. */
public class HostCallback {
    public final Context context;

    public HostCallback(Context context) {
        this.context = context;
    }
}
