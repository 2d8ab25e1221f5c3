/*
 * Builds the features settings screen and keeps two of its switches in step with live state.
 * createScreen adds entries, switches and category headers to a new PreferenceGroup, adds that
 * group to the parent builder, and returns it. Each listener reaches into the parent AppComponent
 * to open a dialog, change home screen state, log an event or start a refresh. Only createScreen
 * sets notificationDotsPref and homeSearchPref. So onCreate and onSharedPreferenceChanged, which
 * push the dots state and the stored home-search value into those switches, need createScreen to
 * have run first.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;

import dralalio.launcher.R;
import dralalio.launcher.dialog.DialogManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FeaturesPreferenceScreen extends PreferenceBinding {
    /**
     * Set in createScreen and read by updateNotificationDots, which writes the home screen's
     * actual dots state into it.
     */
    public SwitchPref notificationDotsPref;
    /**
     * Set in createScreen and read when the HOME_SEARCH value changes, so the switch follows the
     * stored boolean.
     */
    public SwitchPref homeSearchPref;

    public FeaturesPreferenceScreen(AppComponent parent) {
        // Passes the screen key to the base binding; createScreen later builds the group from the
        // inherited key field.
        super(parent, "KEY_SCREEN_FEATURE");
    }

    @Override
    public void onCreate() {
        // Makes the dots switch match the home screen as soon as the screen is created.
        updateNotificationDots();
    }

    @Override
    public String getTitle() {
        // Returns a literal string rather than a resource lookup.
        return "pref_screen_features";
    }

    @Override
    public PreferenceGroup createScreen(PreferenceGroup.Builder parentBuilder) {
        // A new builder on the parent's context; the finished group is added back to parentBuilder
        // at the end.
        PreferenceGroup.Builder builder = new PreferenceGroup.Builder(parentBuilder.context, key);
        builder.titleRes = R.string.pref_category_features;
        builder.summaryRes = R.string.pref_category_features_summary_v2;
        builder.iconRes = R.drawable.ic_star;
        builder.collapseIcon = false;

        Preference homePref = new Preference("KEY_SCREEN_AT_A_GLANCE");
        homePref.titleRes = R.string.pref_category_home_widget;
        homePref.summaryRes = R.string.pref_category_home_widget_summary_v2;
        homePref.iconRes = R.drawable.ic_at_a_glance_24dp;
        homePref.clickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
                // A fresh launcher is made on each click and wrapped in the callback handed to the
                // dialog manager.
                SettingsLauncher launcher = new SettingsLauncher(parent);
                parent.dialogManager.showContent(true, false, new OpenSettingsCallback(launcher, true));
                return false;
            }
        };
        builder.add(homePref);

        Preference weatherPref = new Preference("KEY_WEATHER");
        weatherPref.titleRes = R.string.pref_weather;
        weatherPref.summaryRes = R.string.weather_forecast_hint;
        weatherPref.iconRes = R.drawable.ic_sun_24dp;
        weatherPref.clickListener = (preference, holder) -> {
            parent.dialogManager.showContent(true, false, new WeatherSettingsDialog(parent));
            return false;
        };
        builder.add(weatherPref);

        // This key matches the case in onSharedPreferenceChanged, so outside changes to the stored
        // value re-sync the switch.
        SwitchPref notificationPref = new SwitchPref("dralalio.launcher.key.NOTIFICATION_DOTS");
        // Starts unchecked until updateNotificationDots reads the real state.
        notificationPref.defaultValue = false;
        notificationPref.titleRes = R.string.pref_embedded_notifications;
        notificationPref.summaryRes = R.string.notification_onboarding_title;
        notificationPref.iconRes = R.drawable.ic_message_24dp;
        notificationPref.changeListener = new TwoStatePreference.SwitchClickListener() {
            @Override
            public final boolean onChange(TwoStatePreference host, MapPreferenceAdapter.PreferenceViewHolder holder, boolean checked) {
                // Accept the change only when the dots already have the requested state;
                // otherwise toggle them and let the preference update follow.
                if (parent.itemController.getHomeScreen().isDotsEnabled() == checked) {
                    return true;
                } else {
                    parent.itemController.getHomeScreen().toggleDots();
                    return false;
                }
            }
        };
        builder.add(notificationPref);
        // Kept so updateNotificationDots can later change its checked state.
        this.notificationDotsPref = notificationPref;

        Preference hiddenAppsPref = new Preference("KEY_HIDDEN_APPS");
        hiddenAppsPref.titleRes = R.string.category_blacklist;
        hiddenAppsPref.summaryRes = R.string.hide_apps_optimize_app_list;
        hiddenAppsPref.iconRes = R.drawable.ic_eye_crossed_24dp;
        hiddenAppsPref.clickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
                parent.itemController.openHiddenApps();
                return false;
            }
        };
        builder.add(hiddenAppsPref);

        // A header entry; the preferences added after it, up to the advanced header, follow it in
        // the builder.
        PreferenceCategory powerUserPref = new PreferenceCategory("KEY_FEATURES_CATEGORY_TIPS");
        powerUserPref.titleRes = R.string.pref_category_power_users;
        builder.add(powerUserPref);

        Preference popUpPref = new Preference("KEY_POP_UPS_EXPLANATION");
        popUpPref.titleRes = R.string.pop_up_explanation_title;
        popUpPref.iconRes = R.drawable.ic_pop_up;
        popUpPref.clickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
                // Fills the dialog explaining pop-ups, with a link to the pro benefits.
                final class PopUpExplanationContent extends Lambda implements Function1 {
                    public PopUpExplanationContent() {
                        // The value passed to Lambda matches the number of arguments invoke
                        // takes: one here, none for EditMediaAction.
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        // The dialog framework passes its builder as the single untyped argument,
                        // so it is cast back here.
                        ContentDialog.Builder builder = (ContentDialog.Builder) o;
                        builder.setMessage(R.string.pop_up_explanation_title);
                        builder.setLayout(R.raw.pop_up_animation);
                        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
                        // The explanation text is followed by a space so the clickable link
                        // appended next is separated from it.
                        spannableBuilder.append(FeaturesPreferenceScreen.this.context.getString(R.string.pop_up_explanation_message)).append(' ');
                        // Kotlin's $default helper, where the trailing int marks which arguments
                        // take their declared defaults; the listener gets this lambda so it can
                        // refer back to the dialog content.
                        AppUtilsKt.appendClickableSpan$default(spannableBuilder, FeaturesPreferenceScreen.this.context,
                                R.string.pop_up_button_button_show_pro_benefits, null, new ProBenefitsClickListener(this), 4);
                        builder.messageText = spannableBuilder;
                        // Flagged clickable to go with the clickable span in messageText.
                        builder.messageClickable = true;
                        // The positive button opens folder creation; the trailing 6 is again a
                        // Kotlin default-argument mask.
                        ContentDialog.Builder.setButtons(builder, R.string.pop_up_folder_create, 0, 0, new FolderCreateClickListener(this), 6);
                        builder.setNegativeButton(R.string.button_cancel, null);
                        return Unit.INSTANCE;
                    }
                }
                parent.dialogManager.showContent(true, false, new PopUpExplanationContent());
                return false;
            }
        };
        builder.add(popUpPref);

        SwitchPref googleButtonPref = new SwitchPref("dralalio.launcher.key.GOOGLE_BUTTON");
        // All three resources hinge on the same replaceGoogleWithNiagara flag, read three times;
        // when it is true, all three alternate resources are used.
        int googleButtonTitle = parent.itemController.getHomeScreen().replaceGoogleWithNiagara
                ? R.string.pref_niagara_button_title : R.string.pref_google_button;
        int googleButtonSummary = parent.itemController.getHomeScreen().replaceGoogleWithNiagara
                ? R.string.pref_niagara_button_summary : R.string.pref_google_button_summary;
        int googleButtonIcon = parent.itemController.getHomeScreen().replaceGoogleWithNiagara
                ? R.drawable.ic_niagara_button : R.drawable.ic_google;
        googleButtonPref.titleRes = googleButtonTitle;
        googleButtonPref.summaryRes = googleButtonSummary;
        googleButtonPref.iconRes = googleButtonIcon;
        googleButtonPref.changeListener = new TwoStatePreference.SwitchClickListener() {
            @Override
            public final boolean onChange(TwoStatePreference host, MapPreferenceAdapter.PreferenceViewHolder holder, boolean checked) {
                // Logs one of two event names, chosen by the new checked state, and always returns
                // true, the same value the dots listener gives when no toggle is needed.
                Analytics.logEvent(parent.analytics, checked ? "google_button_enabled" : "google_button_disabled", null, 2);
                return true;
            }
        };
        builder.add(googleButtonPref);

        LockScreenSettings lockScreenController = parent.lockScreenController;
        boolean isDebug = LockScreenSettings.IS_DEBUG;
        boolean visible;
        // Shown when either IS_DEBUG or useLockScreenWorkaround is true. With both false, visible
        // stays false and the switch is never built.
        if (!isDebug && !lockScreenController.useLockScreenWorkaround) {
            visible = false;
        } else {
            visible = true;
        }
        if (visible) {
            SwitchPref lockOnTapDroidPref = new SwitchPref("dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED");
            lockOnTapDroidPref.titleRes = R.string.pref_lock_screen_implementation;
            String summary = parent.context.getString(R.string.pref_lock_screen_implementation_summary);
            // Otherwise the summary also states that root is required.
            lockOnTapDroidPref.summary = !isDebug
                    ? AppUtilsKt.getStringWithDefaults$default(parent.context,
                    R.string.concatenation_dot, R.string.root_required, 0, null, summary, 12)
                    : summary;
            lockOnTapDroidPref.iconRes = R.drawable.ic_power_settings_24dp;
            // Wires the switch to a dialog titled and described by the same resources as the
            // preference itself.
            PreferenceBinding.launchDialog(this, lockOnTapDroidPref, R.string.pref_lock_screen_implementation, R.string.pref_lock_screen_implementation_summary, null, 4, null);
            builder.add(lockOnTapDroidPref);
        }

        // Starts the advanced section; later entries come after this header.
        PreferenceCategory advancedPref = new PreferenceCategory("KEY_FEATURES_CATEGORY_ADVANCED");
        advancedPref.titleRes = R.string.pref_advanced;
        builder.add(advancedPref);

        Preference editMediaPref = new Preference("KEY_EDIT_MEDIA");
        editMediaPref.titleRes = R.string.category_music_v2;
        editMediaPref.summaryRes = R.string.app_options_music_summary;
        editMediaPref.iconRes = R.drawable.ic_music_note_24dp;
        // Switches the home screen into a new state, then asks this screen to refresh, in that
        // order, so the refresh sees the new state.
        final class EditMediaAction extends Lambda implements Function0 {
            public EditMediaAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                AppComponent component = FeaturesPreferenceScreen.this.parent;
                component.itemController.setHomeState(new HomeStateCallback(component));
                FeaturesPreferenceScreen.this.requestRefresh();
                return Unit.INSTANCE;
            }
        }
        // The click goes through ActionClickListener, which receives the same title and summary
        // resources as the preference together with the action.
        editMediaPref.clickListener = new ActionClickListener(this, R.string.category_music_v2, R.string.app_options_music_summary, new EditMediaAction());
        builder.add(editMediaPref);

        // No defaultValue is set here, unlike the neighbouring switches; the change handler reads
        // the stored value with false as its default.
        SwitchPref homeSearchPref = new SwitchPref("dralalio.launcher.key.HOME_SEARCH");
        homeSearchPref.titleRes = R.string.pref_search_gesture;
        homeSearchPref.summaryRes = R.string.pref_search_gesture_summary;
        builder.add(homeSearchPref);
        this.homeSearchPref = homeSearchPref;

        SwitchPref mostUsedPref = new SwitchPref("dralalio.launcher.key.SHOW_MOST_USED_APPS");
        mostUsedPref.defaultValue = true;
        mostUsedPref.titleRes = R.string.pref_show_most_used;
        mostUsedPref.summaryRes = R.string.app_options_suggestions_add_summary_v2;
        // A click listener rather than a change listener, so the usage refresh runs on every tap,
        // whichever way the switch goes.
        mostUsedPref.clickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
                parent.usageUpdater.refreshUsage();
                return false;
            }
        };
        builder.add(mostUsedPref);

        SwitchPref smartSortPref = new SwitchPref("dralalio.launcher.key.SMART_SORT");
        smartSortPref.defaultValue = true;
        smartSortPref.titleRes = R.string.pref_smart_sort;
        smartSortPref.summaryRes = R.string.pref_smart_sort_summary_v2;
        smartSortPref.clickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
                HomeModel homeModel = parent.homeModel;
                // Starts RefreshSortingTask on the home model's coroutine scope with an empty
                // context and default start, so the click returns before sorting finishes.
                kotlinx.coroutines.BuildersKt.launch(homeModel.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new RefreshSortingTask(homeModel, null));
                return false;
            }
        };
        builder.add(smartSortPref);

        Preference integrationPref = new Preference("KEY_SCREEN_APP_INTEGRATIONS");
        integrationPref.titleRes = R.string.pref_app_integrations;
        integrationPref.summaryRes = R.string.pref_app_integrations_summary;
        integrationPref.clickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
                // The Sesame integration's dialog, where the user turns it on or off.
                parent.sesame.showIntegrationDialog(false, null);
                return false;
            }
        };
        builder.add(integrationPref);

        // The flag is read only while the screen is being built, so the entry appears only if the
        // flag was on at that time.
        if (FeatureFlags.gestureNavigationEnabled) {
            Preference.ClickListener onPreferenceClick = new Preference.ClickListener() {
                @Override
                public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
                    // Shows the shared singleton content rather than a new instance.
                    parent.dialogManager.showContent(true, false, GestureNavigationDialogAction.instance);
                    return false;
                }
            };
            Preference gesturePref = new Preference("KEY_GESTURE_NAVIGATION");
            gesturePref.titleRes = R.string.dialog_gesture_navigation_title;
            gesturePref.clickListener = onPreferenceClick;
            builder.add(gesturePref);
        }

        // The built group is added to the parent and also returned to the caller.
        PreferenceGroup screen = builder.build();
        parentBuilder.add(screen);
        return screen;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // SharedPreferences can report a null key, for example after the preferences are cleared;
        // there is then nothing to match.
        if (key == null) {return;}

        // Keeps the switches in sync with the stored values.
        switch (key) {
            case "dralalio.launcher.key.NOTIFICATION_DOTS":
                updateNotificationDots();
                break;
            case "dralalio.launcher.key.HOME_SEARCH":
                // Reads the new value from the binding's own preferences field, not from the
                // preferences argument, with false as the default.
                boolean enabled = this.preferences.getBoolean(key, false);
                TwoStatePreference pref = homeSearchPref;
                // Writes only when the value differs; unlike updateNotificationDots, there is no
                // notifyChanged call afterward.
                if (pref.checked != enabled) {
                    pref.setChecked(enabled);
                }
                break;
        }
    }

    public final void updateNotificationDots() {
        // The source of truth is the home screen, not the stored preference.
        boolean enabled = parent.itemController.getHomeScreen().isDotsEnabled();
        SwitchPref pref = notificationDotsPref;
        // Reflect the current state of the dots in the switch.
        if (pref.checked == enabled) {
            return;
        }
        pref.setChecked(enabled);
        // Called after setChecked, and only when the state actually changed.
        pref.notifyChanged();
    }
}
