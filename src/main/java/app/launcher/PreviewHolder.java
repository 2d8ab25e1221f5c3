package app.launcher;

import android.app.Activity;
import android.view.ViewGroup;

/** The notification preview's holder, as PreviewLoadCoroutine reads it. */
public interface PreviewHolder {
    Item getItem();
    ViewGroup getTransitionRoot();
    Activity getActivity();

    /** The previewed app, by its key in AppModel ("component/user serial"). */
    interface Item { String getAddress(); }
}
