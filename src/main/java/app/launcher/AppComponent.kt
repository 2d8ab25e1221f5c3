package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import dralalio.launcher.core.LauncherApplication
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The program's one component: the parts the activities and items read, each built once; the
 * registry resolves the parts its definitions build. Its coroutines run on the main thread for
 * the program's life.
 */
class AppComponent(@JvmField val context: Context, @JvmField val registry: ComponentRegistry) : CoroutineScope by MainScope() {
    @JvmField val app = context as LauncherApplication
    @JvmField val remoteConfig = RemoteConfig(context)
    @JvmField val analytics = Analytics(context)

    /** The "dralalio.launcher.key.*" preferences: the same default SharedPreferences as PreferencesProvider gives. */
    @JvmField val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    val settings: SharedPreferences get() = preferences

    /** The apps, usage and shortcuts tables, opened by DatabaseLoader with its migrations. */
    @JvmField val database: Database = (DatabaseLoader(context, null).invokeSuspend(Unit) as DatabaseRepository).database

    @JvmField val userCache = UserProfiles(context)

    /** Parts released when the program ends, e.g. the LauncherApps callback. */
    @JvmField val releasables = mutableListOf<Releasable>()

    /** Requests to the running HomeActivity (HomeTransition collects them). */
    @JvmField val actions = MutableSharedFlow<RestartAction>()

    /** The listeners of permission and activity results. */
    @JvmField val backgroundColorSettings = BackgroundColorSettings()

    @JvmField val themeSettings = ThemeSettings(context, preferences)
    @JvmField val navigator = Navigator(context)

    /** HomeActivity's activity and permission results, handed to their listeners. */
    @JvmField val appCallbacks = HomeActivityHub(backgroundColorSettings)
    private val clock by lazy(LazyThreadSafetyMode.NONE) { ClockSource(context) }
    /** The clock the home header shows. */
    fun clockSource() = clock
    /** Reads the weather server's answers (WeatherResponse). */
    @JvmField val json: kotlinx.serialization.json.Json = kotlinx.serialization.json.Json
    /** The icon shape, size and pack. */
    @JvmField val iconShapeManager = AdaptiveIconShapeManager(context, preferences, this)
    /** The pro state and the Play Store's billing client. */
    @JvmField val stateStore = BillingClientWrapper(context)
    /** The prompt cards the home list shows (onboarding, update, default launcher, changelog). */
    @JvmField val onboardingPresenter = OnboardingPresenter()
    /** Writes the requests to the program's server (the SKU check) as JSON. */
    @JvmField val apiClient = ApiClient(json)
    /** The crashes CrashReporter catches. */
    @JvmField val crashLog = CrashLog()
    /** Told when the screen's layout changes; pop-up dialogs and the home screen lay out again. */
    @JvmField val layoutEvent = LayoutEvent()
    /** The runtime permissions the weather and the agenda check. */
    @JvmField val permissions = Permissions(context)
    /** Switches for trying the program by hand. */
    @JvmField val debugOptions = DebugOptions()
    /** The clock header's place in the home list. */
    @JvmField val layout = HomeLayout(preferences)
    /** Whether home hides its scrollbar. */
    @JvmField val suppressScrollBar = ScrollBarSetting(preferences)
    /** The look settings' colour modes: background and text on the wallpaper. */
    @JvmField val colorModes = ColorModeSettings(this)
    /** Tells the SyncListeners of installed, updated and removed apps. */
    @JvmField val syncHub = SyncHub()
    /** The tutorials the home list shows now. */
    @JvmField val tutorials = Tutorials()
    /** Media session changes, for the home list's media controls. */
    @JvmField val sessionEvents = SessionEvents()
    /** The apps whose home tiles carry a notification dot. */
    @JvmField val notificationDots = NotificationDots(preferences)
    /** The home list's favourites, most used apps, search widget and button actions. */
    @JvmField val repository = ItemRepository()
    /** The items' stored icons. */
    @JvmField val iconCache = IconCache()
    /** Tells an installed Kustom app whether media controls show. */
    @JvmField val kustomBridge = KustomBridge(context)
    /** Whether the icon picker is loading an icon pack's icons. */
    @JvmField val iconLoading = kotlinx.coroutines.flow.MutableStateFlow(false)
    /** The items pinned on home; shortcuts are added and pinned through its transactions. Lazy: pinnedShortcuts, built above, registers with it. */
    val itemStore by lazy { ItemStore(this) }
    /** Reports measured values, e.g. widget sizes, to the analytics. */
    @JvmField val statsTracker = StatsTracker(analytics)
    /** Holds the weather fetch back until start-up work is done. */
    @JvmField val delayer = IdleGate()
    /** Binds the agenda's event lists (the at-a-glance preview). */
    @JvmField val homeFeedManager = HomeFeedManager()
    /** Opens the system screen that grants notification access. */
    @JvmField val notificationAccess = NotificationAccess(context)
    /** What the search toolbar shows. */
    @JvmField val toolbarManager = ToolbarManager()
    /** The resumed activity, for work that must wait for one (the app pop-up) or start from it. */
    @JvmField val activityHolder = ActivityHolder(app)
    /** The changes the shown node publishes to the home list. */
    @JvmField val changeQueue = ChangeQueue()
    /** The licence service the app loader checks (a stand-in that always refuses). */
    @JvmField val store = dralalio.launcher.licence.LicenceStore()
    /** Publishes whether an icon pack's icons are loading, into [iconLoading]. */
    @JvmField val iconLoadingState = IconLoadingState(iconLoading)
    /** The lists' top spacer: its index is the spacer's height in px, the status bar's. */
    @JvmField val topSpacer = ChangeSource(context.resources.getIdentifier("status_bar_height", "dimen", "android")
        .let { if (it != 0) context.resources.getDimensionPixelSize(it) else 0 })
    /** The home list's width beside a widget laid out across ("/resize"). */
    @JvmField val layoutSettings = LayoutSettings(preferences)
    /** The home header's measures, written when the clock and agenda tile binds. */
    @JvmField val headerMetrics = HeaderMetrics()
    private val demo by lazy(LazyThreadSafetyMode.NONE) { DemoMode(this) }
    fun demoMode() = demo
    /** The nodes loading their items (TreeNode.load), and the ones running. */
    @JvmField val pendingRegistry = NodeRegistry()
    @JvmField val nodeRegistry = NodeRegistry()
    /** The nodes that have published their children to the home list. */
    @JvmField val publishedNodes = NodeRegistry()
    /** Rebuilds the tiles of refreshed items. */
    @JvmField val itemFactory = ItemFactory()
    /** The home tile being dragged. */
    @JvmField val dragHelper = TileDragState()
    /** Renders the apps' icons for the apps table, at the icon size and shape chosen now. */
    fun appSource() = AppIconSource(this)
    /** In safe mode, where other apps' code and resources are off: icon packs are not applied to the apps' icons. */
    fun isRestricted() = context.packageManager.isSafeMode
    /** The dialog shown over the activities, and the ones queued behind it. */
    @JvmField val dialogManager = dralalio.launcher.dialog.DialogManager(context)
    /** The home list's shown node and its adapter. */
    @JvmField val itemController = ItemController(this)
    /** The pages pushed over home (Credits from Settings); the home list shows the top one. */
    @JvmField val screenStack = itemController
    /** The chosen font and the custom fonts. */
    @JvmField val fontManager = FontManager(this, context, preferences, stateStore, backgroundColorSettings)
    /** The LauncherApps callback: package and shortcut changes. */
    @JvmField val launcherAppsMonitor = LauncherAppsMonitor(this)
    @JvmField val syncWatcher = SyncWatcher(this, launcherAppsMonitor)
    /** The installed apps, as the drawer and home list show them. */
    @JvmField val appModel = AppModel(this)
    @JvmField val sesame = SesameIntegrationManager(this, syncWatcher)
    /** The pinned shortcuts and folders. */
    @JvmField val pinnedShortcuts = PinnedShortcutController(this, launcherAppsMonitor, sesame)
    @JvmField val widgetManager = dralalio.launcher.widget.WidgetManager(this)
    /** The weather on the home header: its setting, location and forecast. */
    @JvmField val weatherSettings = b.WeatherManager(this)
    /** The agenda's calendar events. */
    @JvmField internal val calendarEvents = CalendarEvents(this)
    /** The lock-screen gesture (double tap to lock). */
    @JvmField val lockScreenController = LockScreenSettings(this, context, preferences, database, stateStore, itemController, dialogManager)
    /** The double tap on home that locks the phone; started here, so the root workaround is decided at the start. */
    @JvmField val lockScreenAction = LockScreenController(lockScreenController).apply { start() }
    /** Puts the shown node's icon on the search button. */
    @JvmField val fabIconObserver = FabIconObserver(itemController)
    /** The rating prompt: the store's in-app review flow. */
    @JvmField val ratingManager = RatingManager(backgroundColorSettings, context, preferences, remoteConfig)
    /** Asks the resumed activity for runtime permissions. */
    @JvmField val permissionBridge = PermissionBridge(this)
    /** The clock header's weather updater and calendar receiver. */
    @JvmField val agenda = AgendaState(this)
    /** The media suggestion card's apps. */
    @JvmField val mediaItems = MediaItemList(this)
    /** Records launches in the usage table. */
    @JvmField val usageTracker = UsageTracker(this)
    /** The app pop-up of a long-pressed item. */
    @JvmField val popupController = ProFeaturePromptManager(this)
    /** Applies item events, e.g. an icon picked for an app. */
    @JvmField val bus = ItemEventBus(itemController)
    /** Weighs the recorded launches into the most-used list when home resumes (at most every 2 hours). */
    @JvmField val usageUpdater = UsageUpdater(this)
    /** The app pop-up's shortcuts, title and icon. */
    @JvmField val homeModel = HomeModel(this)
    /** Sort labels of the drawer's apps and their section headers. */
    @JvmField val sortLabels = LabelTruncator(this)
    /** The hidden-apps page, which the "hide apps" onboarding card opens. */
    @JvmField val hiddenApps = HiddenApps(this)
    /** Each app's colour, from its stored icon (the shortcut icons' tint); the hidden-apps page empties it before each load. */
    @JvmField val appColors = AppColors(this)
    /** The apps' ids and colours by package (ShortcutFactory). */
    @JvmField val idResolver = ResourceIdResolver(this)
    /** The home prompt cards' provider (set default launcher, update, changelog). */
    val launcherPrompt = HomePrompts(this)
    /** The onboarding cards' flags, as the DI module hands them out ("/onboarding" builds its own to restart them). */
    val onboardingManager by lazy { OnboardingManager(this, stateStore) }
    /** The theme the views are drawn in, as the DI module hands it out. */
    val componentTheme by lazy { ComponentType(this) }
    /** The profiles' items and the launches a new profile takes (ProfileLoader). */
    @JvmField val profileItems = ProfileItems(this)
    /** Runs the profile applied on the main thread (ProfileLoader). */
    @JvmField val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    /** Watches the automation apps and keeps the profiles (ProfileLoader). */
    val appLaunchMonitor by lazy { AppLaunchMonitor(this) }
    /** What the DI module's PermissionLookup reads: the part that asks for runtime permissions. */
    class PermissionListener(@JvmField val permissionState: PermissionBridge)
}
