package app.launcher;

import android.content.SharedPreferences;

import java.util.List;

import app.launcher.TypedBeanDefinition;
import app.launcher.bzMAYoTSyz7dicCiFuZFnyTBqRYUj;
import app.launcher.BeanOptions;
import app.launcher.ServiceModule;
import app.launcher.iJO83jgniuHMFoGoBeHoA41rRbF4e;
import app.launcher.vJBwiTd3NmuMA2omd0Q;
import app.launcher.xzqN6YzLcXdmrr86C5V9;
import app.launcher.ServiceDefinitionRegistry;
import dralalio.launcher.dialog.DialogManager;
import dralalio.launcher.savesystem.Database;
import dralalio.launcher.widget.WidgetManager;

import kotlin.collections.CollectionsKt;

/**
 * Module definition invoked with one argument, the module, which it fills with component
 * definitions. This class declares no fields of its own, so every instance behaves the same.
 */
public final class ServiceModuleDefinition extends xzqN6YzLcXdmrr86C5V9 implements bzMAYoTSyz7dicCiFuZFnyTBqRYUj {
    /**
     * Shared instance. The constructor stays public, so other instances can exist, but they do not
     * differ in behaviour.
     */
    public static final ServiceModuleDefinition INSTANCE = new ServiceModuleDefinition();

    public ServiceModuleDefinition() {
        // The 1 is passed unchanged to the superclass; nothing in this class reads it.
        super(1);
    }

    // Registers one definition per component type in the module's root scope.
    @Override
    public Object ThidjviPTBCY3DL(Object o) {
        // The cast throws ClassCastException for any other argument type. A null argument passes
        // the cast but fails with NullPointerException on the first field read below, before
        // anything is registered.
        ServiceModule module = (ServiceModule) o;
        // Each provider comes from a static INSTANCE field, so the same provider object backs its
        // definition everywhere this module is used. Any state a provider kept would be shared the
        // same way.
        DatabaseProvider databaseProvider = DatabaseProvider.INSTANCE;
        // The registry field is read again before every registration rather than cached once. The
        // same reference is then passed both to the definition's constructor and as the target of
        // the add call, so a definition always belongs to the registry it is added to.
        ServiceDefinitionRegistry definitionRegistry = module.definitionRegistry;
        // Options are requested with (false, false) anew for every registration instead of being
        // shared. Keep one call per block so no two definitions are handed the same options
        // reference by this code.
        BeanOptions beanOptions = module.options(false, false);
        // This one list value is read once and shared by all 44 registrations.
        List<Object> emptyList = CollectionsKt.emptyList();
        // Registrations run strictly in this order, one per class key, and every key below is
        // distinct. Adding a block whose key repeats an earlier one would send a second definition
        // for the same type to the same registry, so check the key list before copying a block.
        // Every block uses the same argument pattern: the registry, the class key, null, the
        // provider, 1, the shared list, fresh options, null, null and a flag value. The add call
        // then gets false and 2.
        ServiceDefinitionRegistry.register(definitionRegistry, new TypedBeanDefinition<>(definitionRegistry, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(Database.class), null, databaseProvider, 1, emptyList, beanOptions, null, null, 384), false, 2);
        PreferencesProvider preferencesProvider = PreferencesProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry1 = module.definitionRegistry;
        BeanOptions beanOptions1 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry1, new TypedBeanDefinition<>(definitionRegistry1, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(SharedPreferences.class), null, preferencesProvider, 1, emptyList, beanOptions1, null, null, 384), false, 2);
        RemoteConfigProvider remoteConfigProvider = RemoteConfigProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry2 = module.definitionRegistry;
        BeanOptions beanOptions2 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry2, new TypedBeanDefinition<>(definitionRegistry2, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(RemoteConfig.class), null, remoteConfigProvider, 1, emptyList, beanOptions2, null, null, 384), false, 2);
        UrlProvider urlProvider = UrlProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry3 = module.definitionRegistry;
        BeanOptions beanOptions3 = module.options(false, false);
        // 0x180 and 384 are the same int (256 + 128, bits 7 and 8), so blocks written in hex and
        // blocks written in decimal pass identical flags. The notation carries no distinction
        // between registrations.
        ServiceDefinitionRegistry.register(definitionRegistry3, new TypedBeanDefinition<>(definitionRegistry3, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(BrowserUtils.class), null, urlProvider, 1, emptyList, beanOptions3, null, null, 0x180), false, 2);
        ImageLoaderProvider imageLoaderProvider = ImageLoaderProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry4 = module.definitionRegistry;
        BeanOptions beanOptions4 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry4, new TypedBeanDefinition<>(definitionRegistry4, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ImageLoader.class), null, imageLoaderProvider, 1, emptyList, beanOptions4, null, null, 0x180), false, 2);
        NetworkClientProvider networkClientProvider = NetworkClientProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry5 = module.definitionRegistry;
        BeanOptions beanOptions5 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry5, new TypedBeanDefinition<>(definitionRegistry5, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ApiClient.class), null, networkClientProvider, 1, emptyList, beanOptions5, null, null, 0x180), false, 2);
        IdleGateProvider idleGateProvider = IdleGateProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry6 = module.definitionRegistry;
        BeanOptions beanOptions6 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry6, new TypedBeanDefinition<>(definitionRegistry6, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(IdleGate.class), null, idleGateProvider, 1, emptyList, beanOptions6, null, null, 384), false, 2);
        BackgroundColorSettingsProvider backgroundColorSettingsProvider = BackgroundColorSettingsProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry7 = module.definitionRegistry;
        BeanOptions beanOptions7 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry7, new TypedBeanDefinition<>(definitionRegistry7, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(BackgroundColorSettings.class), null, backgroundColorSettingsProvider, 1, emptyList, beanOptions7, null, null, 384), false, 2);
        PermissionBridgeProvider permissionBridgeProvider = PermissionBridgeProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry8 = module.definitionRegistry;
        BeanOptions beanOptions8 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry8, new TypedBeanDefinition<>(definitionRegistry8, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(PermissionBridge.class), null, permissionBridgeProvider, 1, emptyList, beanOptions8, null, null, 384), false, 2);
        OnboardingPresenterProvider onboardingPresenterProvider = OnboardingPresenterProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry9 = module.definitionRegistry;
        BeanOptions beanOptions9 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry9, new TypedBeanDefinition<>(definitionRegistry9, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(OnboardingPresenter.class), null, onboardingPresenterProvider, 1, emptyList, beanOptions9, null, null, 0x180), false, 2);
        DialogManagerProvider dialogManagerProvider = DialogManagerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry10 = module.definitionRegistry;
        BeanOptions beanOptions10 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry10, new TypedBeanDefinition<>(definitionRegistry10, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(DialogManager.class), null, dialogManagerProvider, 1, emptyList, beanOptions10, null, null, 384), false, 2);
        RatingManagerProvider ratingManagerProvider = RatingManagerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry11 = module.definitionRegistry;
        BeanOptions beanOptions11 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry11, new TypedBeanDefinition<>(definitionRegistry11, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(RatingManager.class), null, ratingManagerProvider, 1, emptyList, beanOptions11, null, null, 0x180), false, 2);
        AnalyticsProvider analyticsProvider = AnalyticsProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry12 = module.definitionRegistry;
        BeanOptions beanOptions12 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry12, new TypedBeanDefinition<>(definitionRegistry12, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(Analytics.class), null, analyticsProvider, 1, emptyList, beanOptions12, null, null, 384), false, 2);
        LayoutEventProvider layoutEventProvider = LayoutEventProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry13 = module.definitionRegistry;
        BeanOptions beanOptions13 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry13, new TypedBeanDefinition<>(definitionRegistry13, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(LayoutEvent.class), null, layoutEventProvider, 1, emptyList, beanOptions13, null, null, 384), false, 2);
        DeviceIntegrationProvider deviceIntegrationProvider = DeviceIntegrationProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry14 = module.definitionRegistry;
        BeanOptions beanOptions14 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry14, new TypedBeanDefinition<>(definitionRegistry14, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ContextFactory.class), null, deviceIntegrationProvider, 1, emptyList, beanOptions14, null, null, 0x180), false, 2);
        AdaptiveIconShapeProvider adaptiveIconShapeProvider = AdaptiveIconShapeProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry15 = module.definitionRegistry;
        BeanOptions beanOptions15 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry15, new TypedBeanDefinition<>(definitionRegistry15, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(AdaptiveIconShapeManager.class), null, adaptiveIconShapeProvider, 1, emptyList, beanOptions15, null, null, 0x180), false, 2);
        ClockSourceProvider clockSourceProvider = ClockSourceProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry16 = module.definitionRegistry;
        BeanOptions beanOptions16 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry16, new TypedBeanDefinition<>(definitionRegistry16, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ClockSource.class), null, clockSourceProvider, 1, emptyList, beanOptions16, null, null, 0x180), false, 2);
        ShortcutPolicyProvider shortcutPolicyProvider = ShortcutPolicyProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry17 = module.definitionRegistry;
        BeanOptions beanOptions17 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry17, new TypedBeanDefinition<>(definitionRegistry17, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ShortcutExclusionFilter.class), null, shortcutPolicyProvider, 1, emptyList, beanOptions17, null, null, 0x180), false, 2);
        NotificationDotsProvider notificationDotsProvider = NotificationDotsProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry18 = module.definitionRegistry;
        BeanOptions beanOptions18 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry18, new TypedBeanDefinition<>(definitionRegistry18, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(NotificationDots.class), null, notificationDotsProvider, 1, emptyList, beanOptions18, null, null, 384), false, 2);
        BillingClientWrapperProvider billingClientWrapperProvider = BillingClientWrapperProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry19 = module.definitionRegistry;
        BeanOptions beanOptions19 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry19, new TypedBeanDefinition<>(definitionRegistry19, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(BillingClientWrapper.class), null, billingClientWrapperProvider, 1, emptyList, beanOptions19, null, null, 0x180), false, 2);
        OnboardingManagerProvider onboardingManagerProvider = OnboardingManagerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry20 = module.definitionRegistry;
        BeanOptions beanOptions20 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry20, new TypedBeanDefinition<>(definitionRegistry20, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(OnboardingManager.class), null, onboardingManagerProvider, 1, emptyList, beanOptions20, null, null, 384), false, 2);
        FontManagerProvider fontManagerProvider = FontManagerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry21 = module.definitionRegistry;
        BeanOptions beanOptions21 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry21, new TypedBeanDefinition<>(definitionRegistry21, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(FontManager.class), null, fontManagerProvider, 1, emptyList, beanOptions21, null, null, 0x180), false, 2);
        ItemFactoryProvider itemFactoryProvider = ItemFactoryProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry22 = module.definitionRegistry;
        BeanOptions beanOptions22 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry22, new TypedBeanDefinition<>(definitionRegistry22, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ItemFactory.class), null, itemFactoryProvider, 1, emptyList, beanOptions22, null, null, 384), false, 2);
        HomeModelProvider homeModelProvider = HomeModelProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry23 = module.definitionRegistry;
        BeanOptions beanOptions23 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry23, new TypedBeanDefinition<>(definitionRegistry23, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(HomeModel.class), null, homeModelProvider, 1, emptyList, beanOptions23, null, null, 0x180), false, 2);
        ComponentTypeProvider componentTypeProvider = ComponentTypeProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry24 = module.definitionRegistry;
        BeanOptions beanOptions24 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry24, new TypedBeanDefinition<>(definitionRegistry24, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ComponentType.class), null, componentTypeProvider, 1, emptyList, beanOptions24, null, null, 0x180), false, 2);
        LockScreenControllerProvider lockScreenControllerProvider = LockScreenControllerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry25 = module.definitionRegistry;
        BeanOptions beanOptions25 = module.options(false, false);
        // The key here is LockScreenSettings.class, so lookups must use that type. The
        // provider's name, LockScreenControllerProvider, does not match the key's name.
        ServiceDefinitionRegistry.register(definitionRegistry25, new TypedBeanDefinition<>(definitionRegistry25, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(LockScreenSettings.class), null, lockScreenControllerProvider, 1, emptyList, beanOptions25, null, null, 384), false, 2);
        HomePromptsProvider homePromptsProvider = HomePromptsProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry26 = module.definitionRegistry;
        BeanOptions beanOptions26 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry26, new TypedBeanDefinition<>(definitionRegistry26, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(HomePrompts.class), null, homePromptsProvider, 1, emptyList, beanOptions26, null, null, 384), false, 2);
        CalendarEventsProvider calendarEventsProvider = CalendarEventsProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry27 = module.definitionRegistry;
        BeanOptions beanOptions27 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry27, new TypedBeanDefinition<>(definitionRegistry27, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(CalendarEvents.class), null, calendarEventsProvider, 1, emptyList, beanOptions27, null, null, 384), false, 2);
        ChangeTrackerProvider changeTrackerProvider = ChangeTrackerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry28 = module.definitionRegistry;
        BeanOptions beanOptions28 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry28, new TypedBeanDefinition<>(definitionRegistry28, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(SyncHub.class), null, changeTrackerProvider, 1, emptyList, beanOptions28, null, null, 384), false, 2);
        UsageUpdaterProvider usageUpdaterProvider = UsageUpdaterProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry29 = module.definitionRegistry;
        BeanOptions beanOptions29 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry29, new TypedBeanDefinition<>(definitionRegistry29, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(UsageUpdater.class), null, usageUpdaterProvider, 1, emptyList, beanOptions29, null, null, 0x180), false, 2);
        LauncherAppsMonitorProvider launcherAppsMonitorProvider = LauncherAppsMonitorProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry30 = module.definitionRegistry;
        BeanOptions beanOptions30 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry30, new TypedBeanDefinition<>(definitionRegistry30, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(LauncherAppsMonitor.class), null, launcherAppsMonitorProvider, 1, emptyList, beanOptions30, null, null, 0x180), false, 2);
        SyncWatcherProvider syncWatcherProvider = SyncWatcherProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry31 = module.definitionRegistry;
        BeanOptions beanOptions31 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry31, new TypedBeanDefinition<>(definitionRegistry31, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(SyncWatcher.class), null, syncWatcherProvider, 1, emptyList, beanOptions31, null, null, 0x180), false, 2);
        SesameIntegrationManagerProvider sesameIntegrationManagerProvider = SesameIntegrationManagerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry32 = module.definitionRegistry;
        BeanOptions beanOptions32 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry32, new TypedBeanDefinition<>(definitionRegistry32, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(SesameIntegrationManager.class), null, sesameIntegrationManagerProvider, 1, emptyList, beanOptions32, null, null, 0x180), false, 2);
        PinnedShortcutControllerProvider pinnedShortcutControllerProvider = PinnedShortcutControllerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry33 = module.definitionRegistry;
        BeanOptions beanOptions33 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry33, new TypedBeanDefinition<>(definitionRegistry33, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(PinnedShortcutController.class), null, pinnedShortcutControllerProvider, 1, emptyList, beanOptions33, null, null, 0x180), false, 2);
        WidgetManagerProvider widgetManagerProvider = WidgetManagerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry34 = module.definitionRegistry;
        BeanOptions beanOptions34 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry34, new TypedBeanDefinition<>(definitionRegistry34, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(WidgetManager.class), null, widgetManagerProvider, 1, emptyList, beanOptions34, null, null, 384), false, 2);
        AgendaStateProvider agendaStateProvider = AgendaStateProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry35 = module.definitionRegistry;
        BeanOptions beanOptions35 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry35, new TypedBeanDefinition<>(definitionRegistry35, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(AgendaState.class), null, agendaStateProvider, 1, emptyList, beanOptions35, null, null, 384), false, 2);
        IconLoadingStateProvider iconLoadingStateProvider = IconLoadingStateProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry36 = module.definitionRegistry;
        BeanOptions beanOptions36 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry36, new TypedBeanDefinition<>(definitionRegistry36, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(IconLoadingState.class), null, iconLoadingStateProvider, 1, emptyList, beanOptions36, null, null, 0x180), false, 2);
        ItemControllerProvider itemControllerProvider = ItemControllerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry37 = module.definitionRegistry;
        BeanOptions beanOptions37 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry37, new TypedBeanDefinition<>(definitionRegistry37, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ItemController.class), null, itemControllerProvider, 1, emptyList, beanOptions37, null, null, 384), false, 2);
        EventSchedulerProvider eventSchedulerProvider = EventSchedulerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry38 = module.definitionRegistry;
        BeanOptions beanOptions38 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry38, new TypedBeanDefinition<>(definitionRegistry38, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ItemEventBus.class), null, eventSchedulerProvider, 1, emptyList, beanOptions38, null, null, 384), false, 2);
        ChangeQueueProvider changeQueueProvider = ChangeQueueProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry39 = module.definitionRegistry;
        BeanOptions beanOptions39 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry39, new TypedBeanDefinition<>(definitionRegistry39, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ChangeQueue.class), null, changeQueueProvider, 1, emptyList, beanOptions39, null, null, 0x180), false, 2);
        ScreenCaptureProvider screenCaptureProvider = ScreenCaptureProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry40 = module.definitionRegistry;
        BeanOptions beanOptions40 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry40, new TypedBeanDefinition<>(definitionRegistry40, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ScreenCapture.class), null, screenCaptureProvider, 1, emptyList, beanOptions40, null, null, 384), false, 2);
        ProFeaturePromptManagerProvider proFeaturePromptManagerProvider = ProFeaturePromptManagerProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry41 = module.definitionRegistry;
        BeanOptions beanOptions41 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry41, new TypedBeanDefinition<>(definitionRegistry41, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(ProFeaturePromptManager.class), null, proFeaturePromptManagerProvider, 1, emptyList, beanOptions41, null, null, 384), false, 2);
        AppShortcutProvider appShortcutProvider = AppShortcutProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry42 = module.definitionRegistry;
        BeanOptions beanOptions42 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry42, new TypedBeanDefinition<>(definitionRegistry42, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(AppShortcut.class), null, appShortcutProvider, 1, emptyList, beanOptions42, null, null, 0x180), false, 2);
        AppLaunchMonitorProvider appLaunchMonitorProvider = AppLaunchMonitorProvider.INSTANCE;
        ServiceDefinitionRegistry definitionRegistry43 = module.definitionRegistry;
        BeanOptions beanOptions43 = module.options(false, false);
        ServiceDefinitionRegistry.register(definitionRegistry43, new TypedBeanDefinition<>(definitionRegistry43, vJBwiTd3NmuMA2omd0Q.Y99KmYmxAXsPEV(AppLaunchMonitor.class), null, appLaunchMonitorProvider, 1, emptyList, beanOptions43, null, null, 384), false, 2);
        // The return value is a static field read, not derived from anything registered above. It
        // is the same whichever registrations were made.
        return iJO83jgniuHMFoGoBeHoA41rRbF4e.Y99KmYmxAXsPEV;
    }
}
