package app.launcher;

import android.view.ViewGroup;

import app.SettingsPresenter;

/** The activity that shows the settings screens. */
public interface ParentView {
    SettingsPresenter getSettingsPresenter();

    /** The view the screens are added to. */
    ViewGroup getRootLayout();
}
