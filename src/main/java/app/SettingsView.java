package app;

import app.launcher.ParentView;
import app.launcher.PreferenceAdapter;

/** The settings activity as the presenter sees it. */
public interface SettingsView extends ParentView {
    void showScreen(PreferenceAdapter.ScreenRequest request);
}
