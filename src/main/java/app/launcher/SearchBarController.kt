/*
 * Binds the launcher's search toolbar to the toolbar state published by the toolbar manager and
 * turns the typed text into actions. An observer started in the constructor copies each state into
 * the edit field, sets whether it is enabled and focused, and decides whether the toolbar slides
 * in and whether list scrolling is tracked. Typed text goes either to the search query or to the
 * icon picker's filter. The search key either runs a slash-prefixed debug command or taps the
 * first search result. The controller also listens to the list's scrolls while a threshold is set,
 * and hides the toolbar depending on how far the list has scrolled.
 */
package app.launcher

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.installations.FirebaseInstallations
import dralalio.launcher.R
import dralalio.launcher.notification.NotificationListener
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Registers itself as the scroll listener only while the current toolbar state carries a scroll
 * threshold.
 */
class SearchBarController(
    val activity: HomeActivity,
    val component: AppComponent,
    val recyclerView: RecyclerView
) : RecyclerView.OnScrollListener() {
    /**
     * Both views are looked up through rootLayout with !!, so the activity's root layout must
     * exist before this controller is built, or construction throws.
     */
    val toolbarBox: View = activity.rootLayout!!.findViewById(R.id.toolbar_box)
    val searchEditText: AppCompatEditText = activity.rootLayout!!.findViewById(R.id.toolbar_text)

    /**
     * True while the observed toolbar state is non-null. It is only changed in the observer, and
     * each change there triggers a visibility update.
     */
    var searchActive = false
    /**
     * First adapter position that counts for the toolbar, copied from each toolbar state. Null
     * means scroll position has no effect and the listener is removed.
     */
    var scrollThreshold: Int? = null
    /**
     * Despite the name, this holds true while the first visible row is above the threshold
     * position, and in that case the toolbar is hidden.
     */
    var scrolledPastThreshold = false
    /**
     * SearchState is built only when the first slash command is submitted, and then reused. NONE
     * skips locking, since it is only read from the view's IME callback.
     */
    val searchState = lazy(LazyThreadSafetyMode.NONE) { SearchState(activity, component) }

    init {
        // A null state means no toolbar: the field is disabled, searchActive turns false and the
        // toolbar slides away.
        val observer = Observer<ToolbarState?> { data ->
            if (data != null) {
                if (data.editable) {
                    // For editable states the text is replaced only when it differs. setText moves
                    // the cursor to the start and fires afterTextChanged, which would rerun the
                    // query on every state update while the user types.
                    if (searchEditText.text?.toString() != data.text)
                        searchEditText.setText(data.text)
                } else {
                    // Read-only states always overwrite the field, even with text it already
                    // holds.
                    searchEditText.setText(data.text)
                }
            }
            val editable = data?.editable ?: false
            searchEditText.isEnabled = editable

            // The visibility animation runs only when the state switches between null and
            // non-null, not on every update.
            if (searchActive != (data != null)) {
                searchActive = data != null
                updateToolbarVisibility()
            }

            // Focus and the soft keyboard are requested only for editable states that lack focus,
            // so repeated updates do not reopen the keyboard.
            if (editable && !searchEditText.hasFocus()) {
                searchEditText.requestFocus()
                activity.getSystemService(InputMethodManager::class.java).showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
            }

            scrollThreshold = data?.scrollThreshold
            if (scrollThreshold != null) {
                // Removing before adding keeps the listener registered once when several states in
                // a row carry thresholds. updateScrollState then applies the new threshold without
                // waiting for a scroll.
                recyclerView.removeOnScrollListener(this); recyclerView.addOnScrollListener(this)
                updateScrollState()
            } else {
                recyclerView.removeOnScrollListener(this)
                // With no threshold updateScrollState clears scrolledPastThreshold, so an active
                // toolbar becomes visible again.
                updateScrollState()
            }
        }
        val font = component.fontManager.fontSet
        searchEditText.typeface = font.pick(true, false)
        component.toolbarManager.state.observe(activity, observer)

        // While a dialog is showing, gaining focus counts as a search action. Otherwise, losing
        // focus with an empty field hands control back to the activity.
        searchEditText.setOnFocusChangeListener { _, hasFocus ->
            val searchMode =
            if (component.dialogManager.isShowing()) {
                hasFocus
            } else {
                !hasFocus && searchEditText.text.isNullOrEmpty()
            }
            if (searchMode)
                activity.handleSearchFocus()
        }

        // Only the search item reacts to the search key, and any other current item type ignores
        // it.
        AppUtilsKt.onImeAction(searchEditText, EditorInfo.IME_ACTION_SEARCH) {
            val text = searchEditText.text?.toString() ?: ""
            when (component.itemController.getCurrentType()) {
                ItemType.SEARCH -> {
                    // debug commands are typed as "/command" into the search field
                    if (!text.isEmpty() && text[0] == '/') {
                        val searchCommands = searchState.value
                        // From here the commands use the SearchState's component, which shadows
                        // the controller's constructor parameter of the same name.
                        val component = searchCommands.component
                        // Lowercasing and stripping all whitespace make "/Resize X.40.L" arrive as
                        // "resizex.40.l".
                        val command = text.substring(1)
                            .lowercase()
                            .replace("\\s+".toRegex(), "")
                        // A dot switches to commands with arguments, split on every dot. For
                        // example "resizex.40.l" gives ["resizex", "40", "l"].
                        val handled = if (command.contains(".")) {
                            val parts = command.split('.')
                            when (parts[0]) {
                                "resizex" -> {
                                    // Accepts one number plus an optional third part. Only a third
                                    // part of exactly "l" sets the flag, and any other third part
                                    // clears it.
                                    if (parts.size in 2..3) {
                                        val alignStart = (parts.size == 3 && parts[2] == "l")
                                        val vSize = parts[1].toIntOrNull()
                                        // A numeric size counts as handled even when no current
                                        // widget exists and nothing changes.
                                        if (vSize != null) {
                                            val widget = component.repository.widgetSlot.currentWidget()
                                            if (widget != null) {
                                                // flag 0x40 is set by a trailing ".l" and cleared otherwise
                                                component.widgetManager.updateWidget(
                                                    widget,
                                                    flags = if (alignStart) widget.flags or 0x40 else widget.flags and 0x40.inv(),
                                                    size = vSize
                                                )
                                            }
                                            true
                                        } else false
                                    } else false
                                }
                                "resize" -> {
                                    // Needs exactly two numbers. For "resize.4.200", 4 goes to the
                                    // layout size, which is committed, and 200 becomes the current
                                    // widget's size.
                                    val left = if (parts.size == 3) parts[1].toIntOrNull() else null
                                    val right = if (left != null) parts[2].toIntOrNull() else null
                                    if (left != null && right != null) {
                                        val layoutSettings = component.layoutSettings
                                        layoutSettings.size = left
                                        layoutSettings.commit()
                                        val widget = component.repository.widgetSlot.currentWidget()
                                        if (widget != null) {
                                            component.widgetManager.updateWidget(widget, size = right)
                                            widget.save()
                                        }
                                        true
                                    } else {
                                        false
                                    }
                                }
                                "fab" -> {
                                    // Stores everything after the first dot as the custom
                                    // characters and switches the icon type to 3. Text with a
                                    // second dot has three parts and is rejected.
                                    if (parts.size == 2) {
                                        val editor = component.preferences.edit()
                                        editor.putString("dralalio.launcher.key.FAB_CUSTOM_CHARACTERS", parts[1])
                                        editor.putInt("dralalio.launcher.key.FAB_ICON_TYPE", 3)
                                        editor.apply()
                                        true
                                    } else false
                                }
                                else -> false
                            }
                        } else when (command) {
                            "niagarabutton" -> {
                                // Only pro users can flip the toggle, and both keys are written
                                // with the same new value. Other users get a dialog built from the
                                // state store instead.
                                if (component.stateStore.currentValue().isPro) {
                                    val preferences = component.preferences
                                    val enabled = !preferences.getBoolean("dralalio.launcher.key.REPLACE_GOOGLE_WITH_NIAGARA_BUTTON", false)
                                    val editor = preferences.edit()
                                    editor.putBoolean("dralalio.launcher.key.REPLACE_GOOGLE_WITH_NIAGARA_BUTTON", enabled)
                                    editor.putBoolean("dralalio.launcher.key.GOOGLE_BUTTON", enabled)
                                    editor.apply()
                                } else {
                                    component.dialogManager.showContent { setFromDialogState(component.stateStore, true) }
                                }
                                true
                            }
                            "mydeviceisrooted" -> {
                                val lockScreen = component.lockScreenController
                                val editor = lockScreen.preferences.edit()
                                // The new value is the negation of the controller's current
                                // property, not of the stored key.
                                editor.putBoolean("dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND", !lockScreen.useLockScreenWorkaround)
                                editor.apply()
                                true
                            }
                            "reiniticons" -> {
                                IconReloader(component, IconReloader.ReloadType.ALL_ICONS, true).reload()
                                true
                            }
                            "reinitnotifications" -> {
                                val listener = NotificationListener.instance
                                // Reinitializes the notification listener when one is running.
                                // Without an instance, a generic error toast appears, but the
                                // command still counts as handled.
                                if (listener != null) {
                                    listener.reinitialize()
                                } else {
                                    val context = component.context
                                    showToast(context, R.string.error_unknown, context, Toast.LENGTH_SHORT)
                                }
                                true
                            }
                            "suppresssetlauncherprompt" -> {
                                val prompt = component.launcherPrompt
                                // Flips the suppression flag, with false when unset, and then
                                // shows the default prompt at once.
                                val suppress = !prompt.host.preferences.getBoolean(
                                    "dralalio.launcher.key.SUPPRESS_SET_LAUNCHER_PROMPT", false
                                )
                                PreferenceUtils.putBoolean(
                                    prompt.host.preferences,
                                    "dralalio.launcher.key.SUPPRESS_SET_LAUNCHER_PROMPT",
                                    suppress
                                )
                                component.launcherPrompt.showDefaultPrompt()
                                true
                            }
                            "dumpusage" -> {
                                component.launch { AppUsageDebugDump(component).show() }
                                true
                            }
                            "dumpne" -> {
                                component.launch { NotificationHistoryDialog(component)() }
                                true
                            }
                            "orders" -> {
                                val purchases = component.stateStore
                                val homeActivity = searchCommands.activity
                                purchases.scope.launch { purchases.showOrders(homeActivity) }
                                true
                            }
                            "resetfabactions" -> {
                                // Clearing both stored actions to null resets the button and swipe
                                // actions.
                                component.repository.buttonAction.set(null)
                                component.repository.swipeAction.set(null)
                                true
                            }
                            "presshometosearch" -> {
                                val pressHomeToSearch = component.preferences.getBoolean(
                                    "dralalio.launcher.key.PRESS_HOME_TO_SEARCH", false
                                )
                                val editor = component.preferences.edit()
                                editor.putBoolean("dralalio.launcher.key.PRESS_HOME_TO_SEARCH", !pressHomeToSearch)
                                editor.apply()
                                true
                            }
                            "refreshpurchases" -> {
                                val purchases = component.stateStore
                                component.launch { purchases.refresh() }
                                true
                            }
                            "removepopupwidgets" -> {
                                val widgetManager = component.widgetManager
                                widgetManager.scope.launch { widgetManager.removePopupWidgets() }
                                true
                            }
                            "screenshot" -> {
                                ScreenshotCapture(searchCommands.activity)
                                true
                            }
                            "ba" -> {
                                component.launch { component.appModel.reload(null) }
                                true
                            }
                            "2020" -> {
                                val yearReview = YearReview(component)
                                component.launch { yearReview.show() }
                                true
                            }
                            "demo" -> {
                                val demoMode = component.demoMode()
                                // Each call toggles demo mode. A set count is cleared to null.
                                // Otherwise the first true tier picks the count: tier10 false and
                                // tier9 true gives 9, and with tier10 to tier7 all false, tier6
                                // false gives 5 and tier6 true gives 6.
                                demoMode.itemCount = if (demoMode.itemCount != null) {
                                    null
                                } else when {
                                    DemoSizing.tier10 -> 10
                                    DemoSizing.tier9 -> 9
                                    DemoSizing.tier8 || DemoSizing.tier8Alt -> 8
                                    DemoSizing.tier7 || DemoSizing.tier7Alt -> 7
                                    !DemoSizing.tier6 -> 5
                                    else -> 6
                                }
                                // update() applies the new count after it has been assigned.
                                demoMode.update()
                                true
                            }
                            "pro0" -> {
                                val purchases = component.stateStore
                                // Flips an in-memory flag on the state store and writes nothing to
                                // preferences.
                                purchases.debugPro = !purchases.debugPro
                                true
                            }
                            "rate" -> {
                                component.ratingManager.showRatingPrompt(force = true)
                                true
                            }
                            "onboarding" -> {
                                Onboarding(component, true)
                                true
                            }
                            "googlequicksearch" -> {
                                // Sets the swipe action to the built-in action with id 4.
                                component.repository.swipeAction.set(BuiltInAction(component, 4))
                                true
                            }
                            "ignoreallpurchases" -> {
                                val purchases = component.stateStore
                                // This and "ignoreinvalidpurchases" call the same method, passing
                                // false here and true there.
                                purchases.scope.launch { purchases.ignorePurchases(false) }
                                true
                            }
                            "restorepurchases" -> {
                                val purchases = component.stateStore
                                component.launch { RestorePurchasesTask(purchases).run() }
                                true
                            }
                            "ibims1toolbar" -> {
                                // Assumes an app drawer page exists, and throws otherwise.
                                // Toggling off sets a search icon, and toggling on clears it. The
                                // new flag is then stored under "KEY_TOOLBAR" and the toolbar
                                // manager refreshes the page.
                                val appDrawerPage = component.itemController.appDrawerPage!!
                                appDrawerPage.enabled = !appDrawerPage.enabled
                                appDrawerPage.searchIcon = if (!appDrawerPage.enabled)
                                    DrawableResource(appDrawerPage.context.context, R.drawable.ic_search_24dp)
                                else null
                                val editor = appDrawerPage.context.preferences.edit()
                                editor.putBoolean("KEY_TOOLBAR", appDrawerPage.enabled)
                                editor.apply()
                                appDrawerPage.context.toolbarManager.refresh(appDrawerPage)
                                true
                            }
                            "analyticsid" -> {
                                searchCommands.activity.launch { searchCommands.showAnalyticsId() }
                                true
                            }
                            "installationtoken" -> {
                                // Passing true to getToken forces a fresh token. The result goes
                                // to the listener only on success, and a failure produces no
                                // message here.
                                FirebaseInstallations.getInstance().getToken(true)
                                    .addOnSuccessListener(TokenResultListener(searchCommands))
                                true
                            }
                            "ignoreinvalidpurchases" -> {
                                val purchases = component.stateStore
                                purchases.scope.launch { purchases.ignorePurchases(true) }
                                true
                            }
                            "uploadicons" -> {
                                IconUploader.upload(searchCommands.activity, true)
                                true
                            }
                            "clearlocation" -> {
                                component.weatherSettings.clearLocation()
                                true
                            }
                            "notifications" -> {
                                val listener = NotificationListener.instance
                                // The dumper needs a live listener instance. Without one, the user
                                // sees the same error toast as with "reinitnotifications".
                                val log = if (listener != null) {
                                    NotificationDumper(component.context, listener)
                                } else {
                                    null
                                }
                                if (log == null) {
                                    val context = component.context
                                    showToast(context, R.string.error_unknown, context, Toast.LENGTH_SHORT)
                                } else {
                                    val title = component.context.getText(R.string.dialog_notif_log_title)
                                    component.dialogManager.showContent { titleText = title; messageText = log.dump }
                                }
                                true
                            }
                            "legacycalendar" -> {
                                val preferences = component.preferences
                                val openDirectly = preferences.getBoolean(
                                    "dralalio.launcher.key.CALENDAR_OPEN_DIRECTLY", false
                                )
                                val editor = preferences.edit()
                                editor.putBoolean("dralalio.launcher.key.CALENDAR_OPEN_DIRECTLY", !openDirectly)
                                editor.apply()
                                true
                            }
                            "localeen" -> {
                                val preferences = component.preferences
                                // Toggles the forced locale. With none stored it saves the US tag.
                                // Otherwise it writes null, which SharedPreferences treats as
                                // removing the key. The locale is then applied in a coroutine.
                                val locale = if (preferences.getString("dralalio.launcher.key.FORCED_LOCALE", null) == null) {
                                    Locale.US
                                } else {
                                    null
                                }
                                val editor = preferences.edit()
                                editor.putString("dralalio.launcher.key.FORCED_LOCALE", locale?.toLanguageTag())
                                editor.apply()
                                component.launch { searchCommands.applyForcedLocale() }
                                true
                            }
                            else -> false
                        }
                        // A handled command closes the search, shows a short toast and returns, so
                        // the first-result tap below never runs for it.
                        if (handled) {
                            component.itemController.closeSearch()
                            Toast.makeText(searchCommands.activity, "\ud83d\udca1", Toast.LENGTH_SHORT).show()
                            return@onImeAction
                        }
                    }

                    // custom search commands: the first row of the search list runs, as a tap on it does
                    recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
                }
                else -> {
                    // Ignored
                }
            }
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Text changes can arrive while the activity is being torn down, so they are
                // dropped after destruction.
                if (activity.isDestroyed) {
                    return
                }
                val newFilter = s.toString()
                // Assumes a node is always selected while the field can change. A null selection
                // throws here.
                val currentItem = component.itemController.checkedNode!!
                // only the icon picker's filter and the search take the typed text
                val type = currentItem.type
                // Types other than the search and the icon picker ignore the typed text.
                if (type != ItemType.CUSTOM_ICON) {
                    if (type == ItemType.SEARCH) {
                        val search = currentItem as SearchSuggestionProvider
                        // Stores the query on the provider first, then builds a QuerySearch for
                        // the new text, passing the provider as both its target and its last
                        // argument.
                        search.query = newFilter
                        QuerySearch(
                            search.context,
                            search,
                            search.context.sesame,
                            newFilter,
                            search
                        )
                    }
                } else {
                    val iconItem = currentItem as CustomIconItem
                    // Keeps the previous filter before replacing it, so the icon item can compare
                    // the old and new text when it filters.
                    iconItem.previousFilter = iconItem.filter
                    iconItem.filter = newFilter
                    iconItem.applyFilter()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Notifies the activity first, then animates. The toolbar slides in only while search is
     * active and the first visible row is not above the threshold.
     */
    fun updateToolbarVisibility() {
        activity.onToolbarVisibilityChanged()
        if (searchActive && !scrolledPastThreshold) {
            // Starts one toolbar height above, using its bottom edge as the offset, and slides
            // down to its place over 300 ms.
            val animation = TranslateAnimation(0f, 0f, (-toolbarBox.bottom).toFloat(), 0f).apply {
                duration = 300
                interpolator = Interpolators.enter
            }
            toolbarBox.startAnimation(animation)
            toolbarBox.visibility = View.VISIBLE
            searchEditText.visibility = View.VISIBLE
        } else if (toolbarBox.visibility == View.VISIBLE){
            val animation = TranslateAnimation(0f, 0f, 0f, (-toolbarBox.bottom).toFloat()).apply {
                duration = 250
                interpolator = Interpolators.exit

                setAnimationListener(object : AnimationListenerAdapter() {
                    override fun onAnimationEnd(animation: Animation) {
                        if (!activity.isDestroyed)
                            // The box becomes INVISIBLE only when the 250 ms slide ends, so it
                            // stays on screen during the animation. The box keeps its layout
                            // space, and the edit field's own visibility is left unchanged.
                            toolbarBox.visibility = View.INVISIBLE
                    }
                })
            }
            toolbarBox.startAnimation(animation)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Called for each scroll event, but the toolbar only animates when the threshold
        // comparison changes.
        updateScrollState()
    }

    fun updateScrollState() {
        var atThreshold = false
        // With no threshold, atThreshold stays false. With a threshold of 3, a first visible
        // position of 1 gives true and hides the toolbar, while 5 gives false and lets it show.
        scrollThreshold?.let { threshold ->
            atThreshold =
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() < threshold
        }
        // Visibility is recomputed only when the comparison flips, which avoids restarting the
        // animation on every scrolled pixel.
        if (atThreshold != scrolledPastThreshold) {
            scrolledPastThreshold = atThreshold
            updateToolbarVisibility()
        }
    }
}
