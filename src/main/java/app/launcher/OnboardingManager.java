/*
 * Tracks which onboarding prompts are still pending as bits of one long, persisted in shared
 * preferences, and builds the card shown for each prompt type. The steps table maps each bit to a
 * PromptType and is searched both ways: isStepShown goes from type to bit, stepForFlag from bit to
 * type. A set bit marks a prompt as done; most click callbacks built in buildStep set their own
 * bit through setFlag, which saves the value and asks the presenter to show the matching type
 * again. Bits 1 and 1024 also depend on the pro state from the billing wrapper, so a billing state
 * change re-shows those two prompts.
 */
package app.launcher;

import android.content.SharedPreferences;

import dralalio.launcher.R;
import dralalio.launcher.util.SwitchCaseException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OnboardingManager implements OnboardingStepProvider, BillingClientWrapper.StateStoreListener {
    public final AppComponent host;
    public final BillingClientWrapper listener;
    public final SharedPreferences prefs;
    public final OnboardingPresenter presenter;
    /**
     * Each entry pairs one power-of-two bit with a prompt type; both lookups match a bit by exact
     * equality, so a combined mask finds no entry.
     */
    public final List<StepEntry<Long, PromptType>> steps;
    /**
     * A set bit marks that prompt as done; setFlag keeps this field and the stored preference
     * equal.
     */
    public long onboardingFlags;

    public OnboardingManager(AppComponent host, BillingClientWrapper listener) {
        this.host = host;
        this.listener = listener;
        this.prefs = host.preferences;
        this.presenter = host.onboardingPresenter;
        // Default 952 is 8+16+32+128+256+512, so with no stored value those prompts start done and
        // bits 1, 4, 64 and 1024 start pending.
        this.onboardingFlags = prefs.getLong("dralalio.launcher.key.ONBOARDING_FLAGS", 952L);
        this.steps = Arrays.asList(
                new StepEntry<>(1L, PromptType.PRO_ONBOARDING_CALENDAR),
                new StepEntry<>(4L, PromptType.PRO_PROMOTION),
                new StepEntry<>(8L, PromptType.HIDE_APPS_ONBOARDING),
                new StepEntry<>(16L, PromptType.NOTIFICATION_ONBOARDING),
                new StepEntry<>(32L, PromptType.LEFT_ALPHABET_ONBOARDING),
                new StepEntry<>(64L, PromptType.ONBOARDING_BUNDLE),
                new StepEntry<>(128L, PromptType.SEARCH_GESTURE_CHANGED),
                new StepEntry<>(256L, PromptType.FAMILIARIZE_ONBOARDING),
                new StepEntry<>(512L, PromptType.SETTINGS_ONBOARDING),
                new StepEntry<>(1024L, PromptType.PRO_ONBOARDING_WEATHER)
        );
        // The returned state is not kept here; isFlagPending calls refresh again each time it
        // needs isPro.
        listener.refresh();
        // Only when not every flag of the 8..512 range is set yet
        if ((this.onboardingFlags & 0x3f8L) != 0x3f8L) {
            // 0x3f8 is 8+16+32+64+128+256+512; with the default 952 the test gives 952 & 0x3f8 =
            // 952, not 1016, because bit 64 is clear, so StepScheduler receives the mask.
            FlagUtils.forEachSetBit(0x3f8L, new StepScheduler(this));
        }
        // Registration comes after steps and onboardingFlags are assigned, which onStateChanged
        // reads through stepForFlag.
        listener.register(this, false);
    }

    /**
     * Finds the first entry whose type matches and reports whether its bit is still pending; a
     * type absent from the table throws SwitchCaseException rather than returning false. Example:
     * PRO_ONBOARDING_WEATHER maps to 1024, so it shows only while bit 1024 is clear and the user
     * is pro.
     */
    @Override
    public boolean isStepShown(PromptType type) {
        Iterator<StepEntry<Long, PromptType>> iterator = this.steps.iterator();
        StepEntry<Long, PromptType> entry;
        do {
            if (!iterator.hasNext()) {
                entry = null;
                break;
            }
            entry = iterator.next();
        } while (entry.second != type);

        if (entry != null) {
            Long flag = entry.first;
            if (flag != null) {
                return this.isFlagPending(flag);
            }
        }

        throw new SwitchCaseException(type);
    }

    /**
     * Reverse lookup from one exact bit to its prompt type; a value such as 0 or 3 matches no
     * entry and throws SwitchCaseException, which setFlag catches.
     */
    public final PromptType stepForFlag(long flag) {
        Iterator<StepEntry<Long, PromptType>> iterator = this.steps.iterator();
        StepEntry<Long, PromptType> entry;
        do {
            if (!iterator.hasNext()) {
                entry = null;
                break;
            }
            entry = iterator.next();
        } while (entry.first.longValue() != flag);

        if (entry != null) {
            PromptType type = entry.second;
            if (type != null) {
                return type;
            }
        }

        throw new SwitchCaseException(String.valueOf(flag));
    }

    /**
     * Builds the card for a prompt from a message, button label, icon and a click callback taking
     * the step and view. The bundle, search-gesture, alphabet, familiarize and settings callbacks
     * set their own bit via setFlag; the notification, hide-apps, weather and calendar callbacks
     * leave the flags as they are. Types without a case, such as PRO_PROMOTION, reach the default
     * and throw.
     */
    @Override
    public OnboardingStep buildStep(PromptType type, OnboardingStep.Builder builder) {
        OnboardingStep step;
        switch (type) {
            case ONBOARDING_BUNDLE: {
                final class OnBundleStepClick extends Lambda implements Function2 {
                    public OnBundleStepClick() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object step, Object view) {
                        // The bundle prompt is marked done before the grouped bits are handed on.
                        OnboardingManager.this.setFlag(64L, true);
                        Analytics.logEvent(OnboardingManager.this.host.analytics, "onboarding_open_bundle", null, 2);
                        Long remoteFlags = OnboardingManager.this.host.remoteConfig.getLong("onboarding_bundle_flags");
                        // A remote value wins when present; the fallback 56 is 8+16+32, the
                        // hide-apps, notification and left-alphabet bits.
                        long bundleFlags = remoteFlags != null ? remoteFlags.longValue() : 56L;
                        // 824 is the mask 8+16+32+256+512, handed to BundleFlagCallback together
                        // with bundleFlags.
                        FlagUtils.forEachSetBit(824L, new BundleFlagCallback(OnboardingManager.this, bundleFlags));
                        return Unit.INSTANCE;
                    }
                }
                step = new OnboardingStep(builder, R.string.onboarding_bundle, null, R.string.button_show_me_how, null, R.drawable.ic_light_bulb_24dp, null, 0, new OnBundleStepClick(), 212);
                break;
            }
            case SEARCH_GESTURE_CHANGED: {
                final class OnSearchGestureStepClick extends Lambda implements Function2 {
                    public OnSearchGestureStepClick() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object step, Object view) {
                        OnboardingManager.this.setFlag(128L, true);
                        return Unit.INSTANCE;
                    }
                }
                step = new OnboardingStep(builder, R.string.pref_search_gesture_change_message, null, R.string.button_great, null, R.drawable.ic_gesture_swipe_up, null, 0, new OnSearchGestureStepClick(), 212);
                break;
            }
            case NOTIFICATION_ONBOARDING:
                step = new OnboardingStep(builder, R.string.notification_onboarding_title, null, R.string.button_enable, null, R.drawable.ic_message_24dp, null, 0, new OnNotificationClick(builder), 212);
                break;
            case HIDE_APPS_ONBOARDING:
                step = new OnboardingStep(builder, R.string.hide_apps_optimize_app_list, null, R.string.button_sure, null, R.drawable.ic_clean_up_24dp, null, 0, new OnHideAppsClick(builder), 212);
                break;
            case LEFT_ALPHABET_ONBOARDING: {
                final class OnAlphabetStepClick extends Lambda implements Function2 {
                    public OnAlphabetStepClick() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object step, Object view) {
                        OnboardingManager.this.host.dialogManager.showContent(true, false, LeftAlphabetDialog.INSTANCE);
                        OnboardingManager.this.setFlag(32L, true);
                        return Unit.INSTANCE;
                    }
                }
                step = new OnboardingStep(builder, R.string.left_alphabet_onboarding_message, null, R.string.button_okay, null, R.drawable.ic_arrow_back_24dp, null, 0, new OnAlphabetStepClick(), 212);
                break;
            }
            case FAMILIARIZE_ONBOARDING: {
                final class OnFamiliarizeStepClick extends Lambda implements Function2 {
                    public OnFamiliarizeStepClick() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object step, Object view) {
                        OnboardingManager.this.setFlag(256L, true);
                        return Unit.INSTANCE;
                    }
                }
                step = new OnboardingStep(builder, R.string.familiarize_onboarding_message, null, R.string.button_alright, null, R.drawable.ic_trending_up_24dp, null, 0, new OnFamiliarizeStepClick(), 212);
                break;
            }
            case SETTINGS_ONBOARDING: {
                final class OnSettingsStepClick extends Lambda implements Function2 {
                    public OnSettingsStepClick() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object step, Object view) {
                        OnboardingManager.this.host.dialogManager.showContent(true, false, SettingsDialog.INSTANCE);
                        OnboardingManager.this.setFlag(512L, true);
                        return Unit.INSTANCE;
                    }
                }
                step = new OnboardingStep(builder, R.string.settings_onboarding_message, null, R.string.button_great, null, R.drawable.settings_gear, null, 0, new OnSettingsStepClick(), 212);
                break;
            }
            case PRO_ONBOARDING_WEATHER:
                step = new OnboardingStep(builder, R.string.weather_enable_prompt, null, R.string.button_show_me_how, null, R.drawable.ic_sun_24dp, null, 0, OnWeatherPromptClick.instance, 212);
                break;
            case PRO_ONBOARDING_CALENDAR:
                step = new OnboardingStep(builder, R.string.pref_calendar_home_events_explanation, null, R.string.button_more, null, R.drawable.ic_event_24dp, null, 0, OnCalendarPromptClick.instance, 212);
                break;
            default:
                throw new SwitchCaseException(type);
        }

        return step;
    }

    /**
     * Sets or clears the given bits, saves them and tells the presenter about the matching prompt.
     * It returns early when every bit already has the requested state: with current 952,
     * setFlag(64, true) compares false with true and goes on, storing 1016; a second call sees
     * 1016 & 64 == 64 and returns.
     */
    public final void setFlag(long flag, boolean isCompleted) {
        long current = this.onboardingFlags;
        if (((flag & current) == flag) == isCompleted) {
            return;
        }

        this.onboardingFlags = isCompleted ? current | flag : current & ~flag;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("dralalio.launcher.key.ONBOARDING_FLAGS", this.onboardingFlags);
        // apply writes to disk asynchronously, but the field already holds the new value, so reads
        // in this class see it at once.
        editor.apply();

        try {
            // Only an exact bit from the steps table reaches show; any other value throws inside
            // stepForFlag and is dropped below.
            this.presenter.show(this.stepForFlag(flag), this);
        } catch (SwitchCaseException e) {
            // Flags without a prompt have nothing to update
        }
    }

    /**
     * Pending while at least one of the given bits is clear. For 8 the second test is true at once
     * and refresh is not called; for 1024 it also needs refresh().isPro.
     */
    public final boolean isFlagPending(long flag) {
        // Flags 1 and 1024 belong to pro prompts and also need the pro state
        return (this.onboardingFlags & flag) != flag
                && ((flag & 0x401L) == 0L || this.listener.refresh().isPro);
    }

    /**
     * On a billing state change, re-shows the prompts for bits 1 and 1024 (1025 = 1 + 1024), the
     * two whose pending state depends on isPro; the state argument is not read.
     */
    @Override
    public void onStateChanged(StateValue state) {
        final class OnFlagChangedCallback extends Lambda implements Function1 {
            public OnFlagChangedCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object flag) {
                // Bits arrive boxed as a Number, so they are unboxed before the lookup.
                long flagValue = ((Number) flag).longValue();
                OnboardingManager manager = OnboardingManager.this;
                manager.presenter.show(manager.stepForFlag(flagValue), OnboardingManager.this);
                return Unit.INSTANCE;
            }
        }
        FlagUtils.forEachSetBit(1025L, new OnFlagChangedCallback());
    }
}
