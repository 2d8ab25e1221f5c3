package app.launcher;

import dralalio.launcher.R;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KeyScreen extends BasePreference {
    public static final KeyScreen.Companion Companion = new KeyScreen.Companion(null);
    public final FeaturesScreen themeSection;
    public final ScreenLookSettings pinSection;
    public final CommunityPreferenceScreen backupSection;
    public final AdvancedSettingsScreen advancedSection;
    public final List<BasePreference> sections;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public KeyScreen(AppComponent host) {
        super(host, "KEY_SCREEN_ROOT");
        themeSection = new FeaturesScreen(host);
        pinSection = new ScreenLookSettings(host);
        backupSection = new CommunityPreferenceScreen(host);
        advancedSection = new AdvancedSettingsScreen(host);
        // Child order follows this list.
        sections = CollectionUtils.listOf(new BasePreference[]{themeSection, pinSection, backupSection, advancedSection});
    }

    @Override
    public String getTitle() { return null; }

    @Override
    public List<BasePreference> getChildren() { return sections; }

    @Override
    public SettingsItem createRequest(ResultProvider resultProvider, SettingsItem.ItemClickListener selectionListener) {
        return new SettingsItem(resultProvider, selectionListener, 0, true, 4);
    }

    @Override
    public PreferenceScreen createScreen(PreferenceScreen.Builder builder) {
        String key = this.key;
        PreferenceScreen.Builder screenBuilder = new PreferenceScreen.Builder(builder.owner, key);
        String title = context.getString(R.string.pref_title);
        boolean isPremium = parent.billing.getStatus().isPremium;
        // Non-premium users see the title combined with the free version name through the
        // concatenation_newline format.
        if (!isPremium) {
            title = AppUtilsKt.getStringOrDefault(context, R.string.concatenation_newline, 0, R.string.free_version_name, title, null, 18);
        }
        // The root screen itself is built hidden.
        screenBuilder.title = title; screenBuilder.visible = false;
        // Entries go into the builder in this order: theme, pin, usage stats, pro, help, backup,
        // advanced.
        themeSection.createScreen(screenBuilder);
        pinSection.createScreen(screenBuilder);
        // With no stored first start time the current time is used, so the usage stats entry then
        // depends on the current time being before the cutoff.
        long isStartTime = preferences.getLong("dralalio.launcher.key.FIRST_START_TIME", System.currentTimeMillis());
        // The entry appears only for first starts before this cutoff and unless the stored flag is
        // exactly false.
        if (isStartTime < 1609459199000L && !StringUtils.equal(PreferenceStore.getValue("show_yearly_usage_stats"), false)) {
            Preference usageStatsPref = new Preference("KEY_USAGE_STATS");
            usageStatsPref.title = context.getString(R.string.pref_yearly_usage_stats, 2020);
            usageStatsPref.icon = R.drawable.ic_fireworks_24dp;
            usageStatsPref.clickListener = (preference, holder) -> {
                CoroutineHelper.launch(this.parent, null, 0, new YearReportLoader(new HostScope(this.parent), null), 3, null);
                return false;
            };
            screenBuilder.addPreference(usageStatsPref);
        }
        Preference proPref = new Preference("KEY_NIAGARA_PRO");
        DialogHost.DialogState dialogState = parent.billing.getDialogState(true, 3);
        proPref.title = dialogState.title;
        proPref.summary = dialogState.summary;
        proPref.icon = R.drawable.ic_niagara_outlined_with_spark;
        proPref.clickListener = new ClickHandler(dialogState);
        screenBuilder.addPreference(proPref);
        final Preference helpPref = new Preference("KEY_HELP");
        helpPref.titleRes = R.string.pref_category_help;
        helpPref.icon = R.drawable.ic_help_24dp;
        helpPref.clickListener = (preference, holder) -> {
            Analytics.logEvent(parent.context, "pref_help", null, 2);
            UrlOpener.open(this.context, "https://help.product.example");
            return false;
        };
        screenBuilder.addPreference(helpPref);
        backupSection.createScreen(screenBuilder);
        advancedSection.createScreen(screenBuilder);
        PreferenceScreen result = screenBuilder.build();
        // The built screen is handed to the parent builder before it is returned.
        builder.setScreen(result);
        return result;
    }
}
