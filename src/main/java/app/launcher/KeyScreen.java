/*
 * Builds the root settings screen. The constructor creates four section bindings, which
 * getChildren exposes. createScreen fills one group builder with the sections' entries,
 * interleaved with a usage-stats entry, a pro entry and a help entry. The title and the set of
 * entries depend on the premium flag in the parent's state store, a stored first-start time and a
 * feature flag. The finished group is added to the caller's builder and also returned.
 */
package app.launcher;

import dralalio.launcher.R;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KeyScreen extends PreferenceBinding {
    public static final KeyScreen.Companion Companion = new KeyScreen.Companion(null);
    public final FeaturesPreferenceScreen featuresSection;
    public final LookSettingsScreen lookSection;
    public final CommunityPreferenceScreen communitySection;
    public final AdvancedSettingsScreen advancedSection;
    public final List<PreferenceBinding> sections;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public KeyScreen(AppComponent host) {
        super(host, "KEY_SCREEN_ROOT");
        featuresSection = new FeaturesPreferenceScreen(host);
        lookSection = new LookSettingsScreen(host);
        communitySection = new CommunityPreferenceScreen(host);
        advancedSection = new AdvancedSettingsScreen(host);
        // The order here is the order in which getChildren reports the sections.
        sections = java.util.Arrays.asList(featuresSection, lookSection, communitySection, advancedSection);
    }

    @Override
    public String getTitle() { return null; }

    @Override
    public List<PreferenceBinding> getChildren() { return sections; }

    @Override
    public PreferenceAdapter createRequest(ParentView resultProvider, PreferenceAdapter.ScreenRequest request) {
        return new PreferenceAdapter(resultProvider, request, 0, true, 4);
    }

    @Override
    public PreferenceGroup createScreen(PreferenceGroup.Builder builder) {
        // A fresh builder under this screen's key collects the entries; the caller's builder
        // receives only the finished group.
        PreferenceGroup.Builder screenBuilder = new PreferenceGroup.Builder(builder.context, key);
        String title = context.getString(R.string.pref_title);
        boolean isPremium = parent.stateStore.currentValue().isPremium;
        // Non-premium users get a title built from the concatenation_newline resource with the
        // free-version name and the plain title.
        if (!isPremium) {
            title = AppUtilsKt.getStringWithDefaults$default(context, R.string.concatenation_newline, 0, R.string.free_version_name, title, null, 18);
        }
        screenBuilder.title = title; screenBuilder.collapseIcon = false;
        // Entries go into the builder in this order: features, look, usage stats, pro, help, community,
        // advanced.
        featuresSection.createScreen(screenBuilder);
        lookSection.createScreen(screenBuilder);
        // When no first-start time is stored, the current time is used, so the comparison then
        // runs against now.
        long firstStartTime = preferences.getLong("dralalio.launcher.key.FIRST_START_TIME", System.currentTimeMillis());
        // The entry is skipped when the flag compares equal to false or when the start time is not
        // before the cutoff.
        if (firstStartTime < 1609459199000L && !ObjectUtils.equal(FeatureFlags.getFlag("show_yearly_usage_stats"), false)) {
            Preference usageStatsPref = new Preference("KEY_USAGE_STATS");
            usageStatsPref.title = context.getString(R.string.pref_yearly_usage_stats, 2020);
            usageStatsPref.iconRes = R.drawable.ic_fireworks_24dp;
            usageStatsPref.clickListener = (preference, holder) -> {
                // The click launches report loading in the parent's coroutine scope and returns
                // false at once.
                kotlinx.coroutines.BuildersKt.launch(this.parent, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new YearReportLoader(new YearReview(this.parent), null));
                return false;
            };
            screenBuilder.add(usageStatsPref);
        }
        Preference proPref = new Preference("KEY_NIAGARA_PRO");
        // One dialog state supplies the title, the summary and the click handler, so the click
        // shows that same state's dialog host.
        DialogHost.DialogState dialogState = parent.stateStore.getDialogState(true, 3);
        proPref.title = dialogState.title;
        proPref.summary = dialogState.summary;
        proPref.iconRes = R.drawable.ic_niagara_outlined_with_spark;
        proPref.clickListener = new ClickHandler(dialogState);
        screenBuilder.add(proPref);
        final Preference helpPref = new Preference("KEY_HELP");
        helpPref.titleRes = R.string.pref_category_help;
        helpPref.iconRes = R.drawable.ic_help_24dp;
        helpPref.clickListener = (preference, holder) -> {
            // Logs the help event before opening the help page in a browser.
            Analytics.logEvent(parent.analytics, "pref_help", null, 2);
            BrowserUtils.openUrl(this.context, "https://help.product.example");
            return false;
        };
        screenBuilder.add(helpPref);
        communitySection.createScreen(screenBuilder);
        advancedSection.createScreen(screenBuilder);
        PreferenceGroup result = screenBuilder.build();
        builder.add(result);
        return result;
    }
}
