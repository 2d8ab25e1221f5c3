/*
 * Decides whether the home screen should offer an update prompt, a set-as-default-home prompt or a
 * changelog card, builds the matching PromptInfo and handles the button taps. The constructor
 * registers the object with the home lifecycle observers and the remote-config listeners, then
 * runs checkChangelog once. onTick repeats the checks at most once per day, tracked by
 * lastCheckMillis, and asks the onboarding presenter to show prompts by PromptType. The changelog
 * version is kept in shared preferences under one key, which checkChangelog and ChangelogPrompt
 * read and saveChangelogVersion writes.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.dialog.DialogManager;
import dralalio.launcher.model.HomeActivityLifecycleCallbacks;
import dralalio.launcher.util.SwitchCaseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HomePrompts implements PromptProvider, LauncherObserver, UpdateListener {
    public final AppComponent host;
    public final Context context;
    public final OnboardingPresenter dispatcher;
    public final RemoteConfig prefs;

    /**
     * Wall-clock time of the last daily check in onTick; it starts at 0, so the first tick always
     * runs the check.
     */
    public long lastCheckMillis;
    /**
     * Cached result of isUpdateRequired, read by showUpdateDialog; only onTick and onUpdateChanged
     * refresh it.
     */
    public boolean updateAvailable;

    public HomePrompts(AppComponent host) {
        this.host = host;
        context = host.context;
        dispatcher = host.onboardingPresenter;
        prefs = host.remoteConfig;

        HomeActivityLifecycleCallbacks callbacks = host.app.homeCallbacks;
        // The contains check keeps this object from being added twice to the shared observer list.
        if (!callbacks.observers.contains(this)) {
            callbacks.observers.add(this);
        }
        prefs.listeners.add(this);

        boolean isDebug = LauncherApplication.isDebug;
        checkChangelog();
    }

    @Override
    public boolean shouldShow(PromptType type) {
        boolean canShow;

        switch (type) {
            case UPDATE_LAUNCHER: {
                canShow = isUpdateRequired();
                break;
            }
            case SET_DEFAULT_LAUNCHER: {
                Context context = host.context;
                // Asks the package manager which activity answers a plain HOME intent; if that
                // activity belongs to this package, the launcher is already the default.
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
                boolean confirmed = false;
                try {
                    if (resolveInfo != null &&
                            resolveInfo.activityInfo != null &&
                            ObjectUtils.equal(context.getPackageName(), resolveInfo.activityInfo.packageName)) {
                        confirmed = true;
                    }
                } catch (Exception e) {
                    // A failure in the lookup counts as already default, so the prompt is held
                    // back rather than shown on uncertain data.
                    AppUtilsKt.logException$default(e, null, 1);
                    confirmed = true;
                }
                // Example: another app is the default home (confirmed is false) and the suppress
                // flag is unset (read as false), so canShow is true.
                canShow = !confirmed && !host.preferences.getBoolean("dralalio.launcher.key.SUPPRESS_SET_LAUNCHER_PROMPT", false);
                break;
            }
            default: {
                throw new SwitchCaseException(type);
            }
        }

        return canShow;
    }

    @Override
    public void onTick(long elapsedMillis) {
        long now = System.currentTimeMillis();
        // 24 * 3600_000 is one day, 86,400,000 ms; it fits in an int before it is widened for the
        // long addition.
        if (now > lastCheckMillis + 24 * 3600_000) {
            lastCheckMillis = now;
            updateAvailable = isUpdateRequired();
            if (updateAvailable) {
                dispatcher.show(PromptType.UPDATE_LAUNCHER, this);
            }
            // The default-home prompt is requested on every daily check; shouldShow returns false
            // when the launcher is already the default or the prompt is suppressed.
            showDefaultPrompt();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onUpdateChanged() {
        updateAvailable = isUpdateRequired();
        // Updates the cached flag first, then requests the update prompt on each remote-config
        // change.
        dispatcher.show(PromptType.UPDATE_LAUNCHER, this);
    }

    @Override
    public PromptInfo createPrompt(PromptType type, PromptInfo.Config config) {
        final int titleRes;
        final Function2<PromptInfo, View, Unit> listener;
        final int buttonRes;
        final int iconRes;

        switch (type) {
            case UPDATE_LAUNCHER: {
                titleRes = R.string.update_prompt_title;
                buttonRes = R.string.update_prompt_positive;
                iconRes = R.drawable.ic_get_app_24dp;
                listener = new UpdatePromptAction();
                break;
            }
            case SET_DEFAULT_LAUNCHER: {
                // First-time wording is chosen when less than a day has passed since
                // FIRST_START_TIME; with no stored time the default is the current time, so the
                // difference is about 0 and the first-time text is used.
                titleRes = System.currentTimeMillis() - host.preferences.getLong(
                        "dralalio.launcher.key.FIRST_START_TIME",
                        System.currentTimeMillis()) < 24 * 3600_000 ?
                        R.string.select_home_first_time :
                        R.string.select_home_again;
                buttonRes = R.string.button_sure;
                iconRes = R.drawable.ic_home_24dp;
                listener = new HomeChooserAction(config);
                break;
            }
            default: {
                throw new SwitchCaseException(type);
            }
        }

        // Only the title, button and icon resources and the click listener differ between the two
        // prompt types.
        return new PromptInfo(config, titleRes, null, buttonRes, null, iconRes, null, 0, listener, 212);
    }

    /**
     * Click handler for the update prompt; it passes the tapped view to onDownloadClick so the
     * store launch can use its bounds and animation options.
     */
    private class UpdatePromptAction extends Lambda<Unit> implements Function2<PromptInfo, View, Unit> {

        public UpdatePromptAction() {
            super(2);
        }

        @Override
        public Unit invoke(PromptInfo promptInfo, View view) {
            onDownloadClick(view);
            return Unit.INSTANCE;
        }
    }

    /**
     * Click handler for the default-home prompt; it keeps the prompt config to reach the
     * AppComponent that serves as the coroutine scope.
     */
    private class HomeChooserAction extends Lambda<Unit> implements Function2<PromptInfo, View, Unit> {

        private final PromptInfo.Config config;

        public HomeChooserAction(PromptInfo.Config config) {
            super(2);
            this.config = config;
        }

        @Override
        public Unit invoke(PromptInfo promptInfo, View view) {
            DefaultLauncherChooser chooser = DefaultLauncherChooser.INSTANCE;
            // When canRun returns false, the chooser runs with the tapped view and a coroutine is
            // launched in the component's scope with this prompt; when it returns true, the tap
            // does nothing.
            if (!chooser.canRun(context)) {
                AppComponent component = config.component;
                chooser.run(context, view);
                HomeChooserCoroutine coroutine = new HomeChooserCoroutine(this, promptInfo, component, null);
                BuildersKt.launch(component, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
            }

            return Unit.INSTANCE;
        }
    }

    /*
    * CHANGELOG
    * */
    public final class ChangelogPrompt implements PromptProvider, ChangelogHost {

        /**
         * Version this changelog belongs to; the card shows only while it is greater than the
         * stored CHANGELOG_VERSION_CODE.
         */
        public final int versionCode;
        /**
         * Extra gate evaluated against the host component; a changelog whose condition is false is
         * never offered.
         */
        public final Function1<AppComponent, Boolean> condition;
        /**
         * Builds the PromptInfo for this changelog from the card itself and the presenter's
         * config.
         */
        public final Function2<ChangelogPrompt, PromptInfo.Config, PromptInfo> action;

        public ChangelogPrompt(int versionCode, Function1<? super AppComponent, Boolean> condition, Function2<? super ChangelogPrompt, ? super PromptInfo.Config, PromptInfo> action) {
            this.versionCode = versionCode;
            this.condition = (Function1)condition;
            this.action = (Function2)action;
        }

        @Override
        public boolean shouldShow(PromptType type) {
            // Only CHANGELOG prompts are accepted; any other type throws IllegalArgumentException.
            if (!(type == PromptType.CHANGELOG)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            } else {
                Object holds = this.condition.invoke(host);
                if (((Boolean)holds).booleanValue()) {
                    // Example: with versionCode 460 and a stored 450, the card shows; once 460 is
                    // saved, it no longer qualifies.
                    int savedVersion = host.preferences.getInt("dralalio.launcher.key.CHANGELOG_VERSION_CODE", 464);
                    if (this.versionCode > savedVersion) {
                        return true;
                    }
                }

                return false;
            }
        }

        @Override
        public PromptInfo createPrompt(PromptType type, PromptInfo.Config config) {
            if (!(type == PromptType.CHANGELOG)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            } else {
                return this.action.invoke(this, config);
            }
        }

        /**
         * Saves this version as seen, calls show again, and reruns checkChangelog, which queues
         * the next newer changelog or saves 464 when none is left.
         */
        public final void onAccepted(boolean dismissed) {
            saveChangelogVersion(versionCode);
            host.onboardingPresenter.show(PromptType.CHANGELOG, this);
            checkChangelog();

            if (dismissed) {
                // When the card was dismissed, half of the time a one-shot observer is added that
                // asks for the rating prompt on the next tick.
                if (Math.random() < 0.5D) {
                    LauncherObserver observer = new LauncherObserver() {

                        @Override
                        public void onTick(long elapsedMillis) {
                            host.ratingManager.showRatingPrompt(null, false);
                            // Removing itself makes the rating request fire only once.
                            host.app.homeCallbacks.observers.remove(this);
                        }

                        @Override
                        public void onStop() {

                        }
                    };

                    HomeActivityLifecycleCallbacks callbacks = host.app.homeCallbacks;
                    if (!callbacks.observers.contains(observer)) {
                        callbacks.observers.add(observer);
                    }
                }
            }

        }
    }

    public final void checkChangelog() {
        // 464 is also the default when the key is missing; that stored value ends the method at
        // once, so no changelog is offered.
        int versionCode = host.preferences.getInt("dralalio.launcher.key.CHANGELOG_VERSION_CODE", 464);
        if (versionCode == 464) {
            return;
        }

        // The candidate changelogs, each with its version, condition and prompt builder; new
        // entries go in this array.
        ChangelogPrompt[] prompts = new ChangelogPrompt[] {
                new ChangelogPrompt(450, ReleaseType.STABLE, new ChangelogAction(this)),
                new ChangelogPrompt(460, WeatherEnabledCondition.INSTANCE, new WeatherChangelogAction(this)),
        };

        List<ChangelogPrompt> allPrompts = kotlin.collections.ArraysKt.asList(prompts);

        // Only newer changelogs whose condition holds
        List<ChangelogPrompt> filterResult = new ArrayList<>();
        for (ChangelogPrompt candidate : allPrompts) {
            // Example: a stored 455 keeps only 460, and only if the weather condition holds; 450
            // is dropped because it is not newer.
            if (candidate.versionCode > versionCode && candidate.condition.invoke(host).booleanValue()) {
                filterResult.add(candidate);
            }
        }

        // Pick the one with the lowest version code
        ChangelogPrompt log;
        // A manual minimum search; ties keep the earlier entry, because only a strictly smaller
        // version replaces lowest.
        Iterator<ChangelogPrompt> iterator = filterResult.iterator();

        if (!iterator.hasNext()) {
            log = null;
        } else {
            ChangelogPrompt lowest = iterator.next();
            if (!iterator.hasNext()) {
                log = lowest;
            } else {
                int lowestVersion = lowest.versionCode;

                int version;
                do {
                    ChangelogPrompt next = iterator.next();
                    version = next.versionCode;
                    if (lowestVersion > version) {
                        lowestVersion = version;
                        lowest = next;
                    }
                } while(iterator.hasNext());

                log = lowest;
            }
        }

        ChangelogPrompt prompt = log;
        if (prompt == null) {
            // With no pending changelog, the stored version becomes 464, so later calls return
            // early.
            saveChangelogVersion(464);
        } else {
            // Only the oldest pending changelog is queued; onAccepted saves it and calls
            // checkChangelog again to reach the next one.
            host.onboardingPresenter.show(PromptType.CHANGELOG, prompt);
        }

    }

    public final void saveChangelogVersion(int versionCode) {
        SharedPreferences.Editor editor = host.preferences.edit();
        editor.putInt("dralalio.launcher.key.CHANGELOG_VERSION_CODE", versionCode);
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so a
        // checkChangelog that follows reads the new value.
        editor.apply();
    }

    /*
    * UPDATE CHECKER
    * */
    public final boolean showUpdateDialog() {
        // updateAvailable is refreshed only by onTick and onUpdateChanged, so this can lag
        // behind remote config.
        if (!updateAvailable) {
            return false;
        }
        // The dialog content is filled by UpdatePromptConfig.
        host.dialogManager.showContent(true, false, UpdatePromptConfig.INSTANCE);
        return true;
    }

    public final void onDownloadClick(View view) {
        // The store route is tried first; the browser link is used only when no matching store
        // activity exists.
        if (openStore(view)) {
            return;
        }

        String link = host.remoteConfig.getString("external_download_link");
        // A missing remote value falls back to a built-in download page.
        if (link == null) {
            link = "https://downloads.example/launcher/releases";
        }
        BrowserUtils.openUrl(host.context, link);
    }

    public final boolean openStore(View view) {
        Intent intent = AppUtilsKt.playStoreIntent(context, "dralalio.launcher");
        // Scans the activities that can handle the store intent and uses the first whose package
        // matches the store package checked below.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (ObjectUtils.equal(info.activityInfo.applicationInfo.packageName,
                    "com.android.vending")) {
                ActivityInfo activityInfo = info.activityInfo;
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name));

                // The intent gets new-task flags and, when a view is given, that view's on-screen
                // bounds as its source bounds.
                AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
                intent.setSourceBounds(view != null ? AppUtilsKt.getScreenBounds(view) : null);
                AnimUtils optionsHelper = AnimUtils.INSTANCE;
                Bundle viewOptions = optionsHelper.optionsFor(view);
                // Launch options come from the view when it yields any, otherwise from defaults
                // for the context.
                Bundle options = viewOptions == null ? optionsHelper.defaultOptions(context) : viewOptions;
                // Launch errors end in a toast, and true is still returned, so onDownloadClick
                // does not also open the browser.
                try {
                    context.startActivity(intent, options);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(context, R.string.error_app_not_available, context, 0);
                } catch (Exception e) {
                    AppUtilsKt.showErrorToast$default(e, context, null, 2);
                }
                return true;
            }
        }
        return false;
    }

    public final boolean isUpdateRequired() {
        boolean isDebug = LauncherApplication.isDebug;

        // Checks run in order: a fixed cutoff time, then the remote min_version, then the
        // blacklist; the first one that matches returns true.
        long now = System.currentTimeMillis();
        // Past this date an update is always asked for
        if (now > 1637440386813L) {
            return true;
        }

        Long minVersion = prefs.getLong("min_version");
        if (minVersion == null) {
            // Without a minimum version, an update is due after an earlier fixed date
            if (now > 1629664386813L) {
                return true;
            }
        } else if (464 < minVersion) {
            return true;
        }

        List<Integer> blackListedVersions = prefs.getIntList(
                "blacklisted_versions", null);
        // A missing or empty list means nothing is blacklisted.
        if (blackListedVersions == null || blackListedVersions.isEmpty()) {
            return false;
        }
        // True only when 464 itself appears in the list.
        return blackListedVersions.contains(464);
    }

    public static final class Defaults {

        public Defaults(DefaultConstructorMarker constructorMarker) {
        }
    }

    /**
     * Single shared instance of Defaults, which holds no members.
     */
    public static final Defaults Companion = new Defaults(null);

    public final void showDefaultPrompt() {
        dispatcher.show(PromptType.SET_DEFAULT_LAUNCHER, this);
    }
}
