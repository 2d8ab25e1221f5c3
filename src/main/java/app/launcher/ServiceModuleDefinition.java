/*
 * Registers a fixed, ordered list of launcher services into a module. Each step pairs a class key,
 * taken from Kotlin reflection, with a provider singleton, wraps them in a new
 * TypedBeanDefinition, and passes it to the static ServiceDefinitionRegistry.register. invoke
 * receives the module being configured and reads its definitionRegistry field for each step. It
 * also asks the module for a BeanOptions value once per definition. The class keeps no state of
 * its own, and all of its effects land in the module's registry.
 */
package app.launcher;

import android.content.SharedPreferences;

import java.util.List;

import app.launcher.TypedBeanDefinition;
import kotlin.jvm.functions.Function1;
import app.launcher.BeanOptions;
import app.launcher.ServiceModule;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import app.launcher.ServiceDefinitionRegistry;
import dralalio.launcher.dialog.DialogManager;
import dralalio.launcher.savesystem.Database;
import dralalio.launcher.widget.WidgetManager;

import kotlin.collections.CollectionsKt;

/**
 * Extending Kotlin's Lambda and implementing the raw Function1 lets this object go wherever a
 * one-parameter Kotlin function is expected. Because Function1 is raw, invoke takes and returns
 * Object, so the argument type is checked only at run time by the cast inside invoke.
 */
public final class ServiceModuleDefinition extends Lambda implements Function1 {
    /**
     * One shared instance is enough because invoke keeps nothing in fields. Each call writes only
     * to the module it is given, so the same object can configure any number of modules.
     */
    public static final ServiceModuleDefinition INSTANCE = new ServiceModuleDefinition();

    public ServiceModuleDefinition() {
        // The 1 passed to Lambda is its arity, the number of parameters the function takes. It has
        // to agree with Function1, whose invoke takes exactly one argument.
        super(1);
    }

    // Registers one definition per component type in the module's root scope.
    @Override
    public Object invoke(Object o) {
        // This is an unchecked cast. An argument that is not a ServiceModule throws
        // ClassCastException before anything is registered. A null argument passes the cast but
        // fails with NullPointerException on the field read just below, which is also before any
        // registration.
        ServiceModule module = (ServiceModule) o;
        // Every provider in this method is read from a static INSTANCE field. The same provider
        // object therefore backs its definition each time invoke runs, on any module.
        DatabaseProvider databaseProvider = DatabaseProvider.INSTANCE;
        // Each block reads module.definitionRegistry again instead of caching it in one local. The
        // definition's constructor and the register call in that block are both given this same
        // registry object.
        ServiceDefinitionRegistry databaseRegistry = module.definitionRegistry;
        // options is called once for each definition, so each definition receives the value of its
        // own call. Every block in this method passes the same two false flags, so no definition
        // is configured differently through this call.
        BeanOptions databaseOptions = module.options(false, false);
        // Kotlin's emptyList returns a read-only list. That is why this one instance can be shared
        // by all 44 definitions: none of them can add to it, and an add attempt throws
        // UnsupportedOperationException instead of changing the others' lists.
        List<Object> emptyList = CollectionsKt.emptyList();
        // The constructor arguments, in order, are the registry, the class key, null, the
        // provider, 1, the shared empty list, the options, null, null, and a final number. The
        // register call then adds false and 2. Across all blocks only the key, the provider, the
        // options and the spelling of the final number change.
        ServiceDefinitionRegistry.register(databaseRegistry, new TypedBeanDefinition<>(databaseRegistry, Reflection.getOrCreateKotlinClass(Database.class), null, databaseProvider, 1, emptyList, databaseOptions, null, null, 384), false, 2);
        PreferencesProvider preferencesProvider = PreferencesProvider.INSTANCE;
        ServiceDefinitionRegistry sharedPreferencesRegistry = module.definitionRegistry;
        BeanOptions sharedPreferencesOptions = module.options(false, false);
        // The key here is the Android platform interface SharedPreferences itself, not a launcher
        // class. Its definition is built exactly like the others.
        ServiceDefinitionRegistry.register(sharedPreferencesRegistry, new TypedBeanDefinition<>(sharedPreferencesRegistry, Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, preferencesProvider, 1, emptyList, sharedPreferencesOptions, null, null, 384), false, 2);
        RemoteConfigProvider remoteConfigProvider = RemoteConfigProvider.INSTANCE;
        ServiceDefinitionRegistry remoteConfigRegistry = module.definitionRegistry;
        BeanOptions remoteConfigOptions = module.options(false, false);
        // RemoteConfig has no import, so Java resolves it inside app.launcher, as it does every
        // provider and most keys here. Only Database, SharedPreferences, DialogManager and
        // WidgetManager come from other packages, through the imports at the top.
        ServiceDefinitionRegistry.register(remoteConfigRegistry, new TypedBeanDefinition<>(remoteConfigRegistry, Reflection.getOrCreateKotlinClass(RemoteConfig.class), null, remoteConfigProvider, 1, emptyList, remoteConfigOptions, null, null, 384), false, 2);
        UrlProvider urlProvider = UrlProvider.INSTANCE;
        ServiceDefinitionRegistry browserUtilsRegistry = module.definitionRegistry;
        BeanOptions browserUtilsOptions = module.options(false, false);
        // The key is BrowserUtils but the provider is UrlProvider, so the pairing is set by this
        // line and not by matching names. The final argument is written 0x180, which equals 1×256
        // + 8×16 + 0 = 384. It is therefore the same value as the decimal 384 used in other
        // blocks.
        ServiceDefinitionRegistry.register(browserUtilsRegistry, new TypedBeanDefinition<>(browserUtilsRegistry, Reflection.getOrCreateKotlinClass(BrowserUtils.class), null, urlProvider, 1, emptyList, browserUtilsOptions, null, null, 0x180), false, 2);
        ImageLoaderProvider imageLoaderProvider = ImageLoaderProvider.INSTANCE;
        ServiceDefinitionRegistry imageLoaderRegistry = module.definitionRegistry;
        BeanOptions imageLoaderOptions = module.options(false, false);
        // Blocks alternate between writing 384 and 0x180 with no pattern tied to the key. Both
        // spellings are one int value, so switching a block from one form to the other changes
        // nothing at run time.
        ServiceDefinitionRegistry.register(imageLoaderRegistry, new TypedBeanDefinition<>(imageLoaderRegistry, Reflection.getOrCreateKotlinClass(ImageLoader.class), null, imageLoaderProvider, 1, emptyList, imageLoaderOptions, null, null, 0x180), false, 2);
        NetworkClientProvider networkClientProvider = NetworkClientProvider.INSTANCE;
        ServiceDefinitionRegistry apiClientRegistry = module.definitionRegistry;
        BeanOptions apiClientOptions = module.options(false, false);
        // ApiClient is paired with NetworkClientProvider. Renaming the provider does not change
        // the key, because the key comes only from the class literal passed to
        // getOrCreateKotlinClass.
        ServiceDefinitionRegistry.register(apiClientRegistry, new TypedBeanDefinition<>(apiClientRegistry, Reflection.getOrCreateKotlinClass(ApiClient.class), null, networkClientProvider, 1, emptyList, apiClientOptions, null, null, 0x180), false, 2);
        IdleGateProvider idleGateProvider = IdleGateProvider.INSTANCE;
        ServiceDefinitionRegistry idleGateRegistry = module.definitionRegistry;
        BeanOptions idleGateOptions = module.options(false, false);
        // getOrCreateKotlinClass wraps a Java class literal in a KClass. KClass values made from
        // the same Java class compare equal, so a key built the same way elsewhere for IdleGate
        // matches this one.
        ServiceDefinitionRegistry.register(idleGateRegistry, new TypedBeanDefinition<>(idleGateRegistry, Reflection.getOrCreateKotlinClass(IdleGate.class), null, idleGateProvider, 1, emptyList, idleGateOptions, null, null, 384), false, 2);
        BackgroundColorSettingsProvider backgroundColorSettingsProvider = BackgroundColorSettingsProvider.INSTANCE;
        ServiceDefinitionRegistry backgroundColorSettingsRegistry = module.definitionRegistry;
        BeanOptions backgroundColorSettingsOptions = module.options(false, false);
        // No block reads anything that an earlier block wrote. Each uses only its own locals, the
        // module and the shared empty list, so adding a block needs nothing from its neighbours.
        ServiceDefinitionRegistry.register(backgroundColorSettingsRegistry, new TypedBeanDefinition<>(backgroundColorSettingsRegistry, Reflection.getOrCreateKotlinClass(BackgroundColorSettings.class), null, backgroundColorSettingsProvider, 1, emptyList, backgroundColorSettingsOptions, null, null, 384), false, 2);
        PermissionBridgeProvider permissionBridgeProvider = PermissionBridgeProvider.INSTANCE;
        ServiceDefinitionRegistry permissionBridgeRegistry = module.definitionRegistry;
        BeanOptions permissionBridgeOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(permissionBridgeRegistry, new TypedBeanDefinition<>(permissionBridgeRegistry, Reflection.getOrCreateKotlinClass(PermissionBridge.class), null, permissionBridgeProvider, 1, emptyList, permissionBridgeOptions, null, null, 384), false, 2);
        OnboardingPresenterProvider onboardingPresenterProvider = OnboardingPresenterProvider.INSTANCE;
        ServiceDefinitionRegistry onboardingPresenterRegistry = module.definitionRegistry;
        BeanOptions onboardingPresenterOptions = module.options(false, false);
        // OnboardingPresenter and OnboardingManager, registered further down, are separate keys
        // with separate providers. One does not stand in for the other.
        ServiceDefinitionRegistry.register(onboardingPresenterRegistry, new TypedBeanDefinition<>(onboardingPresenterRegistry, Reflection.getOrCreateKotlinClass(OnboardingPresenter.class), null, onboardingPresenterProvider, 1, emptyList, onboardingPresenterOptions, null, null, 0x180), false, 2);
        DialogManagerProvider dialogManagerProvider = DialogManagerProvider.INSTANCE;
        ServiceDefinitionRegistry dialogManagerRegistry = module.definitionRegistry;
        BeanOptions dialogManagerOptions = module.options(false, false);
        // DialogManager is imported from another package. The key is that imported class, not any
        // app.launcher class with the same simple name.
        ServiceDefinitionRegistry.register(dialogManagerRegistry, new TypedBeanDefinition<>(dialogManagerRegistry, Reflection.getOrCreateKotlinClass(DialogManager.class), null, dialogManagerProvider, 1, emptyList, dialogManagerOptions, null, null, 384), false, 2);
        RatingManagerProvider ratingManagerProvider = RatingManagerProvider.INSTANCE;
        ServiceDefinitionRegistry ratingManagerRegistry = module.definitionRegistry;
        BeanOptions ratingManagerOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(ratingManagerRegistry, new TypedBeanDefinition<>(ratingManagerRegistry, Reflection.getOrCreateKotlinClass(RatingManager.class), null, ratingManagerProvider, 1, emptyList, ratingManagerOptions, null, null, 0x180), false, 2);
        AnalyticsProvider analyticsProvider = AnalyticsProvider.INSTANCE;
        ServiceDefinitionRegistry analyticsRegistry = module.definitionRegistry;
        BeanOptions analyticsOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(analyticsRegistry, new TypedBeanDefinition<>(analyticsRegistry, Reflection.getOrCreateKotlinClass(Analytics.class), null, analyticsProvider, 1, emptyList, analyticsOptions, null, null, 384), false, 2);
        LayoutEventProvider layoutEventProvider = LayoutEventProvider.INSTANCE;
        ServiceDefinitionRegistry layoutEventRegistry = module.definitionRegistry;
        BeanOptions layoutEventOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(layoutEventRegistry, new TypedBeanDefinition<>(layoutEventRegistry, Reflection.getOrCreateKotlinClass(LayoutEvent.class), null, layoutEventProvider, 1, emptyList, layoutEventOptions, null, null, 384), false, 2);
        DeviceIntegrationProvider deviceIntegrationProvider = DeviceIntegrationProvider.INSTANCE;
        ServiceDefinitionRegistry contextFactoryRegistry = module.definitionRegistry;
        BeanOptions contextFactoryOptions = module.options(false, false);
        // This key is ContextFactory, while the provider is DeviceIntegrationProvider. The local
        // names follow the key, which is what this registration is stored under.
        ServiceDefinitionRegistry.register(contextFactoryRegistry, new TypedBeanDefinition<>(contextFactoryRegistry, Reflection.getOrCreateKotlinClass(ContextFactory.class), null, deviceIntegrationProvider, 1, emptyList, contextFactoryOptions, null, null, 0x180), false, 2);
        AdaptiveIconShapeProvider adaptiveIconShapeProvider = AdaptiveIconShapeProvider.INSTANCE;
        ServiceDefinitionRegistry adaptiveIconShapeManagerRegistry = module.definitionRegistry;
        BeanOptions adaptiveIconShapeManagerOptions = module.options(false, false);
        // AdaptiveIconShapeManager is the key and AdaptiveIconShapeProvider is the provider. Like
        // every pairing here, the match is fixed only by their appearing in the same call.
        ServiceDefinitionRegistry.register(adaptiveIconShapeManagerRegistry, new TypedBeanDefinition<>(adaptiveIconShapeManagerRegistry, Reflection.getOrCreateKotlinClass(AdaptiveIconShapeManager.class), null, adaptiveIconShapeProvider, 1, emptyList, adaptiveIconShapeManagerOptions, null, null, 0x180), false, 2);
        ClockSourceProvider clockSourceProvider = ClockSourceProvider.INSTANCE;
        ServiceDefinitionRegistry clockSourceRegistry = module.definitionRegistry;
        BeanOptions clockSourceOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(clockSourceRegistry, new TypedBeanDefinition<>(clockSourceRegistry, Reflection.getOrCreateKotlinClass(ClockSource.class), null, clockSourceProvider, 1, emptyList, clockSourceOptions, null, null, 0x180), false, 2);
        ShortcutPolicyProvider shortcutPolicyProvider = ShortcutPolicyProvider.INSTANCE;
        ServiceDefinitionRegistry shortcutExclusionFilterRegistry = module.definitionRegistry;
        BeanOptions shortcutExclusionFilterOptions = module.options(false, false);
        // The key is ShortcutExclusionFilter while the provider is ShortcutPolicyProvider. The
        // local variables take the key's name, and the provider's name differs from it.
        ServiceDefinitionRegistry.register(shortcutExclusionFilterRegistry, new TypedBeanDefinition<>(shortcutExclusionFilterRegistry, Reflection.getOrCreateKotlinClass(ShortcutExclusionFilter.class), null, shortcutPolicyProvider, 1, emptyList, shortcutExclusionFilterOptions, null, null, 0x180), false, 2);
        NotificationDotsProvider notificationDotsProvider = NotificationDotsProvider.INSTANCE;
        ServiceDefinitionRegistry notificationDotsRegistry = module.definitionRegistry;
        BeanOptions notificationDotsOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(notificationDotsRegistry, new TypedBeanDefinition<>(notificationDotsRegistry, Reflection.getOrCreateKotlinClass(NotificationDots.class), null, notificationDotsProvider, 1, emptyList, notificationDotsOptions, null, null, 384), false, 2);
        BillingClientWrapperProvider billingClientWrapperProvider = BillingClientWrapperProvider.INSTANCE;
        ServiceDefinitionRegistry billingClientWrapperRegistry = module.definitionRegistry;
        BeanOptions billingClientWrapperOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(billingClientWrapperRegistry, new TypedBeanDefinition<>(billingClientWrapperRegistry, Reflection.getOrCreateKotlinClass(BillingClientWrapper.class), null, billingClientWrapperProvider, 1, emptyList, billingClientWrapperOptions, null, null, 0x180), false, 2);
        OnboardingManagerProvider onboardingManagerProvider = OnboardingManagerProvider.INSTANCE;
        ServiceDefinitionRegistry onboardingManagerRegistry = module.definitionRegistry;
        BeanOptions onboardingManagerOptions = module.options(false, false);
        // This is the second onboarding-related key, separate from OnboardingPresenter above. It
        // gets its own provider and its own options call.
        ServiceDefinitionRegistry.register(onboardingManagerRegistry, new TypedBeanDefinition<>(onboardingManagerRegistry, Reflection.getOrCreateKotlinClass(OnboardingManager.class), null, onboardingManagerProvider, 1, emptyList, onboardingManagerOptions, null, null, 384), false, 2);
        FontManagerProvider fontManagerProvider = FontManagerProvider.INSTANCE;
        ServiceDefinitionRegistry fontManagerRegistry = module.definitionRegistry;
        BeanOptions fontManagerOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(fontManagerRegistry, new TypedBeanDefinition<>(fontManagerRegistry, Reflection.getOrCreateKotlinClass(FontManager.class), null, fontManagerProvider, 1, emptyList, fontManagerOptions, null, null, 0x180), false, 2);
        ItemFactoryProvider itemFactoryProvider = ItemFactoryProvider.INSTANCE;
        ServiceDefinitionRegistry itemFactoryRegistry = module.definitionRegistry;
        BeanOptions itemFactoryOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(itemFactoryRegistry, new TypedBeanDefinition<>(itemFactoryRegistry, Reflection.getOrCreateKotlinClass(ItemFactory.class), null, itemFactoryProvider, 1, emptyList, itemFactoryOptions, null, null, 384), false, 2);
        HomeModelProvider homeModelProvider = HomeModelProvider.INSTANCE;
        ServiceDefinitionRegistry homeModelRegistry = module.definitionRegistry;
        BeanOptions homeModelOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(homeModelRegistry, new TypedBeanDefinition<>(homeModelRegistry, Reflection.getOrCreateKotlinClass(HomeModel.class), null, homeModelProvider, 1, emptyList, homeModelOptions, null, null, 0x180), false, 2);
        ComponentTypeProvider componentTypeProvider = ComponentTypeProvider.INSTANCE;
        ServiceDefinitionRegistry componentTypeRegistry = module.definitionRegistry;
        BeanOptions componentTypeOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(componentTypeRegistry, new TypedBeanDefinition<>(componentTypeRegistry, Reflection.getOrCreateKotlinClass(ComponentType.class), null, componentTypeProvider, 1, emptyList, componentTypeOptions, null, null, 0x180), false, 2);
        LockScreenControllerProvider lockScreenControllerProvider = LockScreenControllerProvider.INSTANCE;
        ServiceDefinitionRegistry lockScreenSettingsRegistry = module.definitionRegistry;
        BeanOptions lockScreenSettingsOptions = module.options(false, false);
        // The key here is LockScreenSettings.class, so lookups must use that type. The
        // provider's name, LockScreenControllerProvider, does not match the key's name.
        ServiceDefinitionRegistry.register(lockScreenSettingsRegistry, new TypedBeanDefinition<>(lockScreenSettingsRegistry, Reflection.getOrCreateKotlinClass(LockScreenSettings.class), null, lockScreenControllerProvider, 1, emptyList, lockScreenSettingsOptions, null, null, 384), false, 2);
        HomePromptsProvider homePromptsProvider = HomePromptsProvider.INSTANCE;
        ServiceDefinitionRegistry homePromptsRegistry = module.definitionRegistry;
        BeanOptions homePromptsOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(homePromptsRegistry, new TypedBeanDefinition<>(homePromptsRegistry, Reflection.getOrCreateKotlinClass(HomePrompts.class), null, homePromptsProvider, 1, emptyList, homePromptsOptions, null, null, 384), false, 2);
        CalendarEventsProvider calendarEventsProvider = CalendarEventsProvider.INSTANCE;
        ServiceDefinitionRegistry calendarEventsRegistry = module.definitionRegistry;
        BeanOptions calendarEventsOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(calendarEventsRegistry, new TypedBeanDefinition<>(calendarEventsRegistry, Reflection.getOrCreateKotlinClass(CalendarEvents.class), null, calendarEventsProvider, 1, emptyList, calendarEventsOptions, null, null, 384), false, 2);
        ChangeTrackerProvider changeTrackerProvider = ChangeTrackerProvider.INSTANCE;
        ServiceDefinitionRegistry syncHubRegistry = module.definitionRegistry;
        BeanOptions syncHubOptions = module.options(false, false);
        // SyncHub is registered with ChangeTrackerProvider. SyncWatcher and ChangeQueue, further
        // down, each have their own key and provider, so the three are distinct entries.
        ServiceDefinitionRegistry.register(syncHubRegistry, new TypedBeanDefinition<>(syncHubRegistry, Reflection.getOrCreateKotlinClass(SyncHub.class), null, changeTrackerProvider, 1, emptyList, syncHubOptions, null, null, 384), false, 2);
        UsageUpdaterProvider usageUpdaterProvider = UsageUpdaterProvider.INSTANCE;
        ServiceDefinitionRegistry usageUpdaterRegistry = module.definitionRegistry;
        BeanOptions usageUpdaterOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(usageUpdaterRegistry, new TypedBeanDefinition<>(usageUpdaterRegistry, Reflection.getOrCreateKotlinClass(UsageUpdater.class), null, usageUpdaterProvider, 1, emptyList, usageUpdaterOptions, null, null, 0x180), false, 2);
        LauncherAppsMonitorProvider launcherAppsMonitorProvider = LauncherAppsMonitorProvider.INSTANCE;
        ServiceDefinitionRegistry launcherAppsMonitorRegistry = module.definitionRegistry;
        BeanOptions launcherAppsMonitorOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(launcherAppsMonitorRegistry, new TypedBeanDefinition<>(launcherAppsMonitorRegistry, Reflection.getOrCreateKotlinClass(LauncherAppsMonitor.class), null, launcherAppsMonitorProvider, 1, emptyList, launcherAppsMonitorOptions, null, null, 0x180), false, 2);
        SyncWatcherProvider syncWatcherProvider = SyncWatcherProvider.INSTANCE;
        ServiceDefinitionRegistry syncWatcherRegistry = module.definitionRegistry;
        BeanOptions syncWatcherOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(syncWatcherRegistry, new TypedBeanDefinition<>(syncWatcherRegistry, Reflection.getOrCreateKotlinClass(SyncWatcher.class), null, syncWatcherProvider, 1, emptyList, syncWatcherOptions, null, null, 0x180), false, 2);
        SesameIntegrationManagerProvider sesameIntegrationManagerProvider = SesameIntegrationManagerProvider.INSTANCE;
        ServiceDefinitionRegistry sesameIntegrationManagerRegistry = module.definitionRegistry;
        BeanOptions sesameIntegrationManagerOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(sesameIntegrationManagerRegistry, new TypedBeanDefinition<>(sesameIntegrationManagerRegistry, Reflection.getOrCreateKotlinClass(SesameIntegrationManager.class), null, sesameIntegrationManagerProvider, 1, emptyList, sesameIntegrationManagerOptions, null, null, 0x180), false, 2);
        PinnedShortcutControllerProvider pinnedShortcutControllerProvider = PinnedShortcutControllerProvider.INSTANCE;
        ServiceDefinitionRegistry pinnedShortcutControllerRegistry = module.definitionRegistry;
        BeanOptions pinnedShortcutControllerOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(pinnedShortcutControllerRegistry, new TypedBeanDefinition<>(pinnedShortcutControllerRegistry, Reflection.getOrCreateKotlinClass(PinnedShortcutController.class), null, pinnedShortcutControllerProvider, 1, emptyList, pinnedShortcutControllerOptions, null, null, 0x180), false, 2);
        WidgetManagerProvider widgetManagerProvider = WidgetManagerProvider.INSTANCE;
        ServiceDefinitionRegistry widgetManagerRegistry = module.definitionRegistry;
        BeanOptions widgetManagerOptions = module.options(false, false);
        // WidgetManager is one of the four keys imported from outside app.launcher, alongside
        // Database, DialogManager and SharedPreferences.
        ServiceDefinitionRegistry.register(widgetManagerRegistry, new TypedBeanDefinition<>(widgetManagerRegistry, Reflection.getOrCreateKotlinClass(WidgetManager.class), null, widgetManagerProvider, 1, emptyList, widgetManagerOptions, null, null, 384), false, 2);
        AgendaStateProvider agendaStateProvider = AgendaStateProvider.INSTANCE;
        ServiceDefinitionRegistry agendaStateRegistry = module.definitionRegistry;
        BeanOptions agendaStateOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(agendaStateRegistry, new TypedBeanDefinition<>(agendaStateRegistry, Reflection.getOrCreateKotlinClass(AgendaState.class), null, agendaStateProvider, 1, emptyList, agendaStateOptions, null, null, 384), false, 2);
        IconLoadingStateProvider iconLoadingStateProvider = IconLoadingStateProvider.INSTANCE;
        ServiceDefinitionRegistry iconLoadingStateRegistry = module.definitionRegistry;
        BeanOptions iconLoadingStateOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(iconLoadingStateRegistry, new TypedBeanDefinition<>(iconLoadingStateRegistry, Reflection.getOrCreateKotlinClass(IconLoadingState.class), null, iconLoadingStateProvider, 1, emptyList, iconLoadingStateOptions, null, null, 0x180), false, 2);
        ItemControllerProvider itemControllerProvider = ItemControllerProvider.INSTANCE;
        ServiceDefinitionRegistry itemControllerRegistry = module.definitionRegistry;
        BeanOptions itemControllerOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(itemControllerRegistry, new TypedBeanDefinition<>(itemControllerRegistry, Reflection.getOrCreateKotlinClass(ItemController.class), null, itemControllerProvider, 1, emptyList, itemControllerOptions, null, null, 384), false, 2);
        EventSchedulerProvider eventSchedulerProvider = EventSchedulerProvider.INSTANCE;
        ServiceDefinitionRegistry itemEventBusRegistry = module.definitionRegistry;
        BeanOptions itemEventBusOptions = module.options(false, false);
        // ItemEventBus is the key and EventSchedulerProvider is the provider. The locals are named
        // after the key, as in the other blocks where the two names differ.
        ServiceDefinitionRegistry.register(itemEventBusRegistry, new TypedBeanDefinition<>(itemEventBusRegistry, Reflection.getOrCreateKotlinClass(ItemEventBus.class), null, eventSchedulerProvider, 1, emptyList, itemEventBusOptions, null, null, 384), false, 2);
        ChangeQueueProvider changeQueueProvider = ChangeQueueProvider.INSTANCE;
        ServiceDefinitionRegistry changeQueueRegistry = module.definitionRegistry;
        BeanOptions changeQueueOptions = module.options(false, false);
        // ChangeQueue is backed by ChangeQueueProvider, not by ChangeTrackerProvider, which is
        // paired with SyncHub above.
        ServiceDefinitionRegistry.register(changeQueueRegistry, new TypedBeanDefinition<>(changeQueueRegistry, Reflection.getOrCreateKotlinClass(ChangeQueue.class), null, changeQueueProvider, 1, emptyList, changeQueueOptions, null, null, 0x180), false, 2);
        ScreenCaptureProvider screenCaptureProvider = ScreenCaptureProvider.INSTANCE;
        ServiceDefinitionRegistry screenCaptureRegistry = module.definitionRegistry;
        BeanOptions screenCaptureOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(screenCaptureRegistry, new TypedBeanDefinition<>(screenCaptureRegistry, Reflection.getOrCreateKotlinClass(ScreenCapture.class), null, screenCaptureProvider, 1, emptyList, screenCaptureOptions, null, null, 384), false, 2);
        ProFeaturePromptManagerProvider proFeaturePromptManagerProvider = ProFeaturePromptManagerProvider.INSTANCE;
        ServiceDefinitionRegistry proFeaturePromptManagerRegistry = module.definitionRegistry;
        BeanOptions proFeaturePromptManagerOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(proFeaturePromptManagerRegistry, new TypedBeanDefinition<>(proFeaturePromptManagerRegistry, Reflection.getOrCreateKotlinClass(ProFeaturePromptManager.class), null, proFeaturePromptManagerProvider, 1, emptyList, proFeaturePromptManagerOptions, null, null, 384), false, 2);
        AppShortcutProvider appShortcutProvider = AppShortcutProvider.INSTANCE;
        ServiceDefinitionRegistry appShortcutRegistry = module.definitionRegistry;
        BeanOptions appShortcutOptions = module.options(false, false);
        ServiceDefinitionRegistry.register(appShortcutRegistry, new TypedBeanDefinition<>(appShortcutRegistry, Reflection.getOrCreateKotlinClass(AppShortcut.class), null, appShortcutProvider, 1, emptyList, appShortcutOptions, null, null, 0x180), false, 2);
        AppLaunchMonitorProvider appLaunchMonitorProvider = AppLaunchMonitorProvider.INSTANCE;
        ServiceDefinitionRegistry appLaunchMonitorRegistry = module.definitionRegistry;
        BeanOptions appLaunchMonitorOptions = module.options(false, false);
        // AppLaunchMonitor is registered last. Any step added after this call still runs inside
        // invoke, after all 44 definitions have been passed to register.
        ServiceDefinitionRegistry.register(appLaunchMonitorRegistry, new TypedBeanDefinition<>(appLaunchMonitorRegistry, Reflection.getOrCreateKotlinClass(AppLaunchMonitor.class), null, appLaunchMonitorProvider, 1, emptyList, appLaunchMonitorOptions, null, null, 384), false, 2);
        // Returning Unit.INSTANCE satisfies Function1, whose invoke must return an object. The
        // returned value says nothing about what was registered.
        return Unit.INSTANCE;
    }
}
