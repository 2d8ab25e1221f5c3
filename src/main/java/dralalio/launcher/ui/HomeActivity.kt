package dralalio.launcher.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.content.edit
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.launcher.AppLaunchMonitor
import app.launcher.BackPressHandler
import app.launcher.BaseLauncherActivity
import app.launcher.HomeGridController
import app.launcher.HomeTransition
import app.launcher.ProfileLoader
import app.launcher.SearchBarController
import app.launcher.StatusBarState
import app.launcher.TypefaceInflaterFactory
import dralalio.launcher.R
import kotlinx.coroutines.launch

/** The program's start and the home screen: the home list (clock, search button, favourites) and the search bar. */
class HomeActivity : BaseLauncherActivity() {
    /** Drives the home list; the tiles' drag handles start their drags through it. */
    @JvmField var dragController: HomeGridController? = null
    @JvmField var searchBar: SearchBarController? = null
    @JvmField val sheetState = SheetState()
    /** Dialogs first shown here show only here (settings is state 2). */
    override val state get() = 1

    /** The home screen counts as hidden while the activity is not started. */
    inner class SheetState {
        val isHidden get() = !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Home's labels take the chosen font, as in Settings: the factory goes in before AppCompat's.
        LayoutInflater.from(this).let { if (it.factory == null) it.factory2 = TypefaceInflaterFactory(this) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val component = appComponent
        val list = findViewById<RecyclerView>(R.id.home_list)
        val search = SearchBarController(this, component, list).also { searchBar = it }
        dragController = HomeGridController(component, list, findViewById(R.id.scrollbar_view), findViewById(R.id.scrollbar_handle), search)
        component.itemController.show(component.itemController.homeScreen)
        BackPressHandler.controller = component.itemController
        // The onboarding steps due on this install queue their cards on home.
        component.onboardingManager
        // The search button: its icon and tap follow the shown node (Google search or the button's action).
        findViewById<ImageView>(R.id.search_button).let { button ->
            component.fabIconObserver.button = button
            button.setOnClickListener { component.itemController.checkedNode?.onViewClicked(it) }
            button.setOnLongClickListener { component.itemController.checkedNode?.onSearchButtonLongClick(it); true }
            component.itemController.checkedNode?.let(component.fabIconObserver::onIconChanged)
        }
        lifecycleScope.launch { HomeTransition(this@HomeActivity)() }
        // The edge gesture pulls the status bar down to peek and hides it again.
        component.backgroundColorSettings.statusBar.state.observe(this) {
            WindowInsetsControllerCompat(window, window.decorView).run {
                if (it == StatusBarState.PEEK_STATUS_BAR) show(WindowInsetsCompat.Type.statusBars())
                else hide(WindowInsetsCompat.Type.statusBars())
            }
        }
        // Booted: from now on the other activities stay open (see BaseLauncherActivity).
        if (component.preferences.getInt(BOOT_STATE, 0) == 0) component.preferences.edit { putInt(BOOT_STATE, 1) }
        applyProfile(intent)
    }

    /** Home pressed while home is shown: the page shown in the home list gives way to home, as back does. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasCategory(Intent.CATEGORY_HOME)) BackPressHandler.handle()
        applyProfile(intent)
    }

    /** An automation app's [ACTION_PROFILE]: with [EXTRA_PROFILE] (and [EXTRA_COMPONENTS]) that profile is applied, else the picker shows. */
    private fun applyProfile(intent: Intent?) {
        if (intent?.action != ACTION_PROFILE) return
        val components = intent.getStringArrayExtra(EXTRA_COMPONENTS).orEmpty().mapNotNull(ComponentName::unflattenFromString)
        loadProfiles(intent.getStringExtra(EXTRA_PROFILE)?.let { AppLaunchMonitor.AppTarget(it, true, components) })
    }

    /** The search field lost its focus while empty: search closes. */
    fun handleSearchFocus() {
        appComponent.itemController.closeSearch()
    }

    /** The profiles: [target]'s profile applied at once (made from its components' launches if new), else the picker of the stored ones. */
    fun loadProfiles(target: AppLaunchMonitor.AppTarget? = null) =
        lifecycleScope.launch { ProfileLoader(appComponent.appLaunchMonitor, target != null, target, this@HomeActivity).invoke() }

    fun onToolbarVisibilityChanged() {
        dragController?.updatePadding()
    }

    companion object {
        const val BOOT_STATE = "dralalio.launcher.key.BOOT_STATE"
        /** Applies a profile: its name (or id) in [EXTRA_PROFILE], and for a new one the components whose last launches fill it in [EXTRA_COMPONENTS]. */
        const val ACTION_PROFILE = "dralalio.launcher.action.PROFILE"
        const val EXTRA_PROFILE = "dralalio.launcher.extra.PROFILE"
        /** Flattened component names ("package/class"). */
        const val EXTRA_COMPONENTS = "dralalio.launcher.extra.COMPONENTS"
    }
}
