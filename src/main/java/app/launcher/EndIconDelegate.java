package app.launcher;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import dralalio.launcher.R;

/** Drives the end icon of a TextInputLayout. */
public abstract class EndIconDelegate {
    public final TextInputLayout textInputLayout;
    public final Context context;
    public final CheckableImageButton endIconView;

    public EndIconDelegate(TextInputLayout layout) {
        this.textInputLayout = layout;
        this.context = layout.getContext();
        this.endIconView = layout.findViewById(R.id.text_input_end_icon);
    }

    /** Sets the layout's end icon up for this delegate. */
    public abstract void setupPasswordToggle();
}
