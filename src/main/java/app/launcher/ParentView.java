package app.launcher;

import android.view.ViewGroup;

import app.LauncherPresenter;

/** The activity that shows the settings screens. */
public interface ParentView {
    LauncherPresenter getSettingsPresenter();

    /** The view the screens are added to. */
    ViewGroup getRootLayout();
}
