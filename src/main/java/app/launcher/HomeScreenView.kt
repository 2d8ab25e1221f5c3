/*
 * Builds and maintains the sorted list of tiles on the launcher's home screen and keeps its
 * adapter in step. A list of sources supplies the first tiles. Later, repository, session,
 * preference, layout, tutorial and state callbacks route through updateItems and setHsiPresent.
 * These place each tile by HsiComparator with a binary search and send the matching insert,
 * change, move or remove notice to tileAdapter only while the node is bound. Construction
 * registers the listeners that destroy later removes, and initialized stays false until the first
 * fill so early item callbacks are ignored. The same object also builds the floating button's icon
 * and handles its taps, long presses and swipes.
 */
package app.launcher

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.core.content.edit
import dralalio.launcher.R
import dralalio.launcher.notification.NotificationListener
import dralalio.launcher.util.SwitchCaseException
import java.util.Collections
import kotlinx.coroutines.launch

class HomeScreenView(component: AppComponent, val tileAdapter: TileAdapter) : TreeNode(
        component,
        ItemType.HOME,
        intArrayOf(4, 6, 9, 1, 7, 10, 11, 5),
        false,
        null
), ClockSource.Listener, TutorialProvider, ItemRepository.Listener, SharedPreferences.OnSharedPreferenceChangeListener,
        SessionEvents.Listener, NotificationDots.Listener, BillingClientWrapper.StateStoreListener, LayoutEvent.Listener, CardHost {

    companion object

    /**
     * Orders tiles first by the rank HsiOrder gives their type, then by their own position. Two
     * tiles with equal rank and position compare as 0, so the binary searches below treat them as
     * the same slot. Both arguments are cast to HomeHsi, so comparing any other BaseItem throws
     * ClassCastException.
     */
    class HsiComparator : Comparator<BaseItem> {
        override fun compare(o1: BaseItem, o2: BaseItem): Int {
            val hsi1 = o1 as HomeHsi
            val hsi2 = o2 as HomeHsi
            // For example, equal ranks with positions 3 and 1 give 2, so the first tile sorts
            // after the second.
            val cmp1 = HsiOrder.rank(hsi1.type()) - HsiOrder.rank(hsi2.type())
            return if (cmp1 == 0) {
                hsi1.position() - hsi2.position()
            } else {
                cmp1
            }
        }
    }

    /**
     * Mirrors the hide-labels preference. New HomeInfoHsi tiles copy it when they are created, and
     * updateHideLabels pushes it to the existing ones.
     */
    var hideLabels = false
    /**
     * The setter gets a different JVM name because a setter named setMediaControls would clash
     * with the setMediaControls function below, which takes the same parameter type. That function
     * also updates the tile list and the listeners.
     */
    @set:JvmName("assignMediaControls")
    var mediaControls: MediaControlsPresenter? = null
    /**
     * The last clock tile placed by updateClockHsi. scrollToClock finds it by equality, and the
     * agenda change callback places it again.
     */
    var clockHsi: AgendaClockItem? = null
    /**
     * The widget tile currently placed by showSearchWidget, or null. Its package also suppresses
     * media controls for the same app.
     */
    var selectedWidgetHsi: WidgetHsi? = null

    val presenter = HomeItemSource(component, this)
    val widgetHelper = HomeWidgetSource(component, this)
    internal val mediaSuggestionCard = MediaSuggestionCard(component, this)
    val notificationCard = NotificationCard(component, this)
    val notificationDots = component.notificationDots
    val prefs = component.preferences
    var showMostUsedTutorial = prefs.getBoolean("dralalio.launcher.key.SHOW_MOST_USED_TUTORIAL", true)
    /**
     * Order matters here: during construction and in updateItems, the first source that returns
     * info for an item decides that item's tile.
     */
    val sources: MutableList<ListItem> = mutableListOf(
            mediaSuggestionCard, notificationCard, presenter, widgetHelper
    )

    /**
     * These cached preference values are reread by the matching branches of
     * onSharedPreferenceChanged.
     */
    var showClock = component.preferences.getBoolean("dralalio.launcher.key.SHOW_CLOCK", true)
    var showCalendar = component.preferences.getBoolean("dralalio.launcher.key.SHOW_CALENDAR", true)
    var swapClockWithWidget = component.preferences.getBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", false)

    /**
     * True only when the preference is on and the state store currently reports enabled.
     * refreshNiagaraButton recomputes it whenever either changes. It switches the button icon,
     * tap, long press and swipe between the configured action and the fixed search.
     */
    @JvmField var replaceGoogleWithNiagara = prefs.getBoolean("dralalio.launcher.key.REPLACE_GOOGLE_WITH_NIAGARA_BUTTON", false)
            && component.stateStore.currentValue().enabled

    val comparator = HsiComparator()
    /** Reloads the home list while an automation app is installed (AppLaunchMonitor). */
    @JvmField val updater = NodeUpdater(this)

    override val enabled = true

    var showMediaPlayer = prefs.getBoolean("dralalio.launcher.key.SHOW_MEDIA_PLAYER", true)

    /**
     * Created on the first swipe. NONE skips locking, so it is meant for use from one thread. The
     * final position 0 matches the value onViewScrolled animates to.
     */
    val animationSpec by lazy(LazyThreadSafetyMode.NONE) {
        SpringForce(0.0F).apply {
            setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
            setStiffness(SpringForce.STIFFNESS_LOW)
        }
    }

    /**
     * Stays false until construction has filled the tile list. Until then, updateItems,
     * onListsChanged and onItemsUpdated ignore repository callbacks, because the repository
     * listener is registered near the start of init.
     */
    var initialized = false
    /**
     * Cached result of buildFabIcon, returned by searchButtonIcon. Every place that rebuilds it
     * also notifies fabIconObserver.
     */
    var fabIcon: Drawable? = null

    init {
        // The label state is read before any tile is created so the first tiles pick it up. The
        // list is still empty, so no invalidation is asked for.
        updateHideLabels(false)
        component.sessionEvents.listeners += this
        component.repository.listeners += this

        children = mutableListOf()

        // Tiles are appended in source order here rather than through setHsiPresent. An item is
        // skipped when an earlier source already added a tile for it. The check looks only at the
        // first oldSize entries, those present before this source began.
        sources.forEach { source ->
            val oldSize = children.size
            for (item in source.items()) {
                var found = false
                for (i in 0 until oldSize) {
                    val hsi = children[i]
                    if (hsi is HomeInfoHsi && hsi.item == item) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    // Items for which the source returns no info are skipped through continue.
                    children.add(source.infoFor(item)
                            ?.let { notificationDots.createHsi(context, it) as HomeInfoHsi }
                            ?.also { if (hideLabels) it.setLabelHidden(true) }
                            ?: continue)
                }
            }
        }

        updateMostUsed()

        // Tutorials requested before this view existed become tiles now.
        for (request in context.tutorials.active) {
            onTutorialAdded(request)
        }
        updateClockHsi()
        // When the agenda changes, the current clock tile is placed again at its own slot. This
        // replaces it and notifies a change, so it rebinds.
        context.agenda.onChange = Runnable { clockHsi?.let { setHsiPresent(it, true) } }
        PromptHsi.sync(this)
        component.onboardingPresenter.listener = { PromptHsi.sync(this) }
        updateSearchWidget()

        // Set before the remaining listeners are added, so their callbacks act on the filled list.
        initialized = true

        component.notificationDots.listeners += this
        component.layoutEvent.listeners += this
        val clockSource = component.clockSource()
        // The listener is added only if absent, so it is never registered twice.
        if (!clockSource.listeners.contains(this)) {
            clockSource.listeners.add(this)
        }
        prefs.registerOnSharedPreferenceChangeListener(this)
        component.stateStore.addListener(this)
        component.tutorials.provider = this
        onInitialized()
        // The icon is built once replaceGoogleWithNiagara is known, and the observer is told at
        // once.
        fabIcon = buildFabIcon()
        context.fabIconObserver.onIconChanged(this)
        mediaSuggestionCard.checkMediaSuggestions()
    }

    /**
     * Rebuilds the home info hsis of the given items and moves them to their sorted place.
     */
    override fun updateItems(items: Collection<HomeItem>) {
        for (item in items) {
            // Before construction finishes, every item is skipped, so the call only reaches
            // updateMostUsed.
            if (!initialized) {
                continue
            }
            val bound = isBound()
            var newHsi: HomeInfoHsi? = null
            // The first source with info for the item builds the new tile. If no source has info,
            // newHsi stays null and the item's tile is removed below.
            for (source in sources) {
                val info = source.infoFor(item) ?: continue
                val hsi = notificationDots.createHsi(context, info) as HomeInfoHsi
                if (hideLabels) {
                    hsi.setLabelHidden(true)
                }
                newHsi = hsi
                break
            }
            var index = 0
            var oldHsi: HomeInfoHsi? = null
            // Finds the existing tile by its item. If none matches, index ends at children.size
            // and oldHsi stays null.
            for (hsi in children) {
                if (hsi is HomeInfoHsi && hsi.item == item) {
                    oldHsi = hsi
                    break
                }
                index++
            }
            if (newHsi == null) {
                if (oldHsi != null) {
                    children.removeAt(index)
                    if (bound) {
                        tileAdapter.notifyItemRangeRemoved(index, 1)
                    }
                }
            } else {
                // The search runs while the old tile is still in the list, so position counts it.
                // For example, a result of -3 means insertion point 2.
                var position = Collections.binarySearch(children, newHsi, comparator)
                if (position < 0) {
                    // Convert to the insertion point
                    position = -(position + 1)
                }
                if (oldHsi == null) {
                    children.add(position, newHsi)
                    if (bound) {
                        tileAdapter.notifyItemRangeInserted(position, 1)
                    }
                    continue
                }
                // Same slot: the tile is replaced in place and reported as a change, not a move.
                if (index == position) {
                    children[index] = newHsi
                    if (bound) {
                        tileAdapter.notifyItemChanged(index)
                    }
                    continue
                }
                // When the old tile sorts before the new one, it sits before position, so removing
                // it shifts the target down by one. For example, with the old tile at 1 and
                // insertion point 3, the new tile goes to 2 after the removal.
                val compare = comparator.compare(oldHsi, newHsi)
                children.removeAt(index)
                if (compare < 0) {
                    position--
                }
                children.add(position, newHsi)
                if (bound) {
                    // The adapter is told the row changed at its old index, then that it moved to
                    // the new one.
                    tileAdapter.notifyItemRangeChanged(index, 1, null)
                    tileAdapter.notifyItemMoved(index, position)
                }
            }
        }
        // Runs after every call and re-requests the most-used tutorial while it is still enabled.
        updateMostUsed()
    }

    override fun shouldShow(kind: TutorialKind): Boolean {
        // Only this tutorial kind is supported; any other throws IllegalArgumentException. The
        // tutorial shows only if it is still enabled, most-used is non-empty, and a most-used child
        // is present.
        require(kind == TutorialKind.MOST_USED_EXPLANATION)
        return showMostUsedTutorial && !context.repository.mostUsed.items.isEmpty()
                && children.any { (it as HomeHsi).type() == HsiOrder.MOST_USED }
    }

    override fun onDotChanged(update: PackageUserKey, added: Boolean) {
        // Not to be handled
    }

    /**
     * Besides the base setup, any open prompt from popupController is dismissed.
     */
    override fun init() {
        super.init()
        context.popupController.dismissPrompt()
    }

    /**
     * A long press opens the menu only while the configured button replaces the fixed search;
     * otherwise it does nothing.
     */
    override fun onSearchButtonLongClick(view: View) {
        if (replaceGoogleWithNiagara) {
            PopupMenuView.show(context, view, SearchButtonMenu(context))
        }
    }

    /** The app drawer's search button was tapped or swiped: search opens. */
    fun onAppDrawerClicked() = controller.openSearch()

    /**
     * The default scroll target is the clock tile.
     */
    override fun scrollToDefault() {
        scrollToClock()
    }

    /**
     * A null widget removes the current widget tile if there is one. Otherwise a WidgetHsi is
     * placed, taking over from the previous one.
     */
    fun showSearchWidget(widget: HomeItem?) {
        if (widget == null) {
            // No widget tile is shown, so there is nothing to remove and the method returns.
            val hsi = selectedWidgetHsi ?: return
            setHsiPresent(hsi, false)
            selectedWidgetHsi = null

            // With no widget left, the clock swap preference is turned off. Once this view's
            // preference listener is registered, this write reaches the swap branch of
            // onSharedPreferenceChanged.
            if (swapClockWithWidget) {
                context.preferences.edit { putBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", false) }
            }

            // The active session's package is read only when the notification listener instance
            // exists; otherwise it is null.
            val listener = NotificationListener.instance

            val activePackage = when (listener) {
                null -> null
                else -> listener.mediaSessions.activeSession?.controller?.packageName
            }

            // Refresh the media controls if the active session belongs to the removed widget's app
            if (activePackage == hsi.item.section.packageName) {
                refreshMediaControls()
            }
        } else {

            // The widget's position is the layout's clock index when swapped, otherwise 0. That
            // position is part of the comparator key.
            val hsi = WidgetHsi(context, widget as LauncherItem, if (swapClockWithWidget) {
                context.layout.clockIndex
            } else {
                0
            })

            val oldMedia = mediaControls

            // A widget tile at another place (the swap changed its index) is taken out first.
            selectedWidgetHsi?.takeIf { comparator.compare(it, hsi) != 0 }?.let { setHsiPresent(it, false) }
            setHsiPresent(hsi, true) // Search Widget
            selectedWidgetHsi = hsi

            // Compares against the controls captured before the widget was placed.
            if (oldMedia != null && hsi.item.section.packageName == oldMedia.mediaController.packageName) {
                // Remove the media controls of the app that now shows a widget
                setMediaControls(null)
            }
        }
    }

    override fun onViewScrolled(view: View, velocity: Float): Boolean {
        if (replaceGoogleWithNiagara) {
            // Launch the configured swipe action
            val swipeItem = context.repository.swipeAction.current()
            // The action runs when the state store is enabled, or otherwise only for an ActionItem
            // whose kind is 4. In any other case the swipe is just consumed.
            if (context.stateStore.currentValue().enabled || (swipeItem as? ActionItem)?.kind == 4) {
                val height = view.height
                // The view is shifted up by its height only for the duration of the launch call
                // and then put back, so the spring starts from the unshifted place.
                view.y -= height
                swipeItem?.launch(context, view)
                view.y += height
                // Springs translationY to 0, starting with the swipe velocity and using the shared
                // low-bounce spec.
                val animation = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y)
                animation.spring = animationSpec
                animation.setStartVelocity(velocity)
                animation.animateToFinalPosition(0.0F)
            }
        } else {
            // launch google search
            val context = this.context.context
            // The intent is bound to one package. If that activity is absent, the short
            // not-available toast shows; any other failure goes to the generic error toast.
            val intent = Intent("com.google.android.googlequicksearchbox.TEXT_ASSIST")
                    .setPackage("com.google.android.googlequicksearchbox")
            AppUtilsKt.addNewTaskFlags(intent, false)
            intent.setSourceBounds(null)
            val options = AnimUtils.optionsFor(null)
                    ?: AnimUtils.defaultOptions(context)
            try {
                context.startActivity(intent, options)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                AppUtilsKt.`showErrorToast$default`(e, context, null, 2)
            }
        }
        // Returns true on every path, so the swipe is always reported as handled.
        return true
    }

    /**
     * Both the clock and the widget positions depend on the layout's clock index, so both are
     * placed again.
     */
    override fun onLayoutChanged(event: LayoutEvent) {
        updateClockHsi()
        updateSearchWidget()
    }

    /**
     * Placement follows the repository's widget slot; a null slot removes the widget tile.
     */
    fun updateSearchWidget() {
        showSearchWidget(context.repository.widgetSlot.current())
    }

    /**
     * Asks only while the tutorial has not been turned off; shouldShow decides whether it actually
     * appears.
     */
    fun updateMostUsed() {
        if (showMostUsedTutorial) {
            context.tutorials.request(TutorialKind.MOST_USED_EXPLANATION, this)
        }
    }

    /**
     * When swapped, the clock uses position -2 and gets a false clock flag; otherwise it sits at
     * the layout's clock index. Because position is part of the comparator key, a changed index
     * makes setHsiPresent add a new tile instead of replacing the old one.
     */
    fun updateClockHsi() {
        val swapIndex = if (swapClockWithWidget) {
            -2
        } else {
            context.layout.clockIndex
        }
        val hsi = AgendaClockItem(context, showCalendar, showClock && !swapClockWithWidget, swapClockWithWidget, swapIndex)
        setHsiPresent(hsi, true) // Agenda Clock
        clockHsi = hsi
    }

    fun setMediaControls(controls: MediaControlsPresenter?) {
        // Returns when given the same instance or when both are null. This guard also means that
        // mediaControls is non-null in the null branch below, so setHsiPresent never receives null
        // there, which it would reject.
        if (mediaControls == controls) {
            return
        }
        val oldControls = mediaControls
        // The outgoing controls are detached from the media controller before being replaced, so
        // they stop receiving updates.
        if (oldControls != null) {
            oldControls.mediaController.unregisterCallback(oldControls.callback)
            context.colorModes.artStyles.removeListener(oldControls)
        }
        if (controls != null) {
            // New controls take the media tile's slot, replacing the previous controls when the
            // two compare equal.
            setHsiPresent(controls, true) // MediaControls
        } else {
            setHsiPresent(mediaControls, false)
        }
        mediaControls = controls
        // When the bridge is enabled, a broadcast reports whether controls are now showing.
        val kustom = context.kustomBridge
        if (kustom.settings.enabled) {
            kustom.context.sendBroadcast(Intent(kustom.action)
                    .putExtra("org.kustom.action.VAR_VALUE", controls != null))
        }
    }

    /**
     * Reads the hide labels preference and, if requested, applies it to all hsis.
     */
    fun updateHideLabels(invalidate: Boolean) {
        hideLabels = prefs.getBoolean("dralalio.launcher.key.HIDE_DESKTOP_LABELS", false)
        if (invalidate) {
            children.forEach { hsi -> (hsi as? HomeInfoHsi)?.setLabelHidden(hideLabels) }
            if (isBound()) {
                // Every adapter row is rebound, not only the label tiles.
                tileAdapter.notifyItemRangeChanged(0, tileAdapter.items.size)
            }
        }
    }

    override fun onListsChanged(
            list: List<HomeItem>,
            updated: List<HomeItem>,
            removed: List<HomeItem>) {
        if (!initialized) {
            return
        }
        // Sources drop the removed items first, so updateItems finds no info for them and takes
        // their tiles out. The most-used items are re-evaluated too, and the ordered set processes
        // each item once.
        if (removed.isNotEmpty()) {
            for (source in sources) {
                source.onItemsRemoved(removed)
            }
            val changed = LinkedHashSet<HomeItem>()
            changed.addAll(removed)
            changed.addAll(context.repository.mostUsed.items)
            updateItems(changed)
        }
        if (updated.isNotEmpty()) {
            updateItems(updated)
        }
    }

    override fun isExpandable() = false

    override fun createTutorial(
            kind: TutorialKind,
            params: TutorialHsi.Params
    ): TutorialHsi {
        // Any other kind throws IllegalArgumentException.
        require(kind == TutorialKind.MOST_USED_EXPLANATION)
        // The callback clears the tutorial flag in memory and in the preference, so updateMostUsed
        // stops requesting it.
        return TutorialHsi(params, R.string.tutorial_recently_used, icon = R.drawable.ic_clock_24dp, style = 11) { _, _ ->
            showMostUsedTutorial = false
            prefs.edit { putBoolean("dralalio.launcher.key.SHOW_MOST_USED_TUTORIAL", false) }
        }
    }

    override fun onItemChanged(diff: ListState,
                               first: HomeItem?,
                               second: HomeItem?) {
        // Only changes with target 0 are handled.
        if (diff.target != 0) {
            return
        }
        when (diff.kind) {
            // Kind 5 places or removes the widget tile first. Both values must then be null or
            // LauncherItem, or IllegalArgumentException is thrown.
            5 -> {
                showSearchWidget(second)
                require((second == null || second is LauncherItem) && (first == null || first is LauncherItem))
                val newWidget = second as LauncherItem?
                val oldWidget = first as LauncherItem?
                if (newWidget?.provider != oldWidget?.provider) {
                    val analytics = context.analytics
                    if (newWidget != null) {
                        val bundle = Bundle()
                        bundle.putString("widget_component",
                                newWidget.provider.component.flattenToShortString())
                        analytics.logEvent("widget_add", bundle)
                    }
                    controller.refreshLayout()
                }
            }
            // Kind 10 rebuilds the button icon and tells the observer.
            10 -> {
                fabIcon = buildFabIcon()
                context.fabIconObserver.onIconChanged(this)
            }
        }
    }

    /**
     * Removes the first tutorial tile of the request's kind, if there is one, then asks again for
     * the most-used tutorial.
     */
    override fun onTutorialRemoved(request: TutorialRequest) {
        val kind = request.kind
        val tutorialHsi = children.firstOrNull { hsi -> hsi is TutorialHsi && hsi.kind == kind }
        if (tutorialHsi != null) {
            setHsiPresent(tutorialHsi, false)
            updateMostUsed()
        }
    }

    override fun onItemsUpdated(
            diff: ListState,
            prev: List<HomeItem>,
            curr: List<HomeItem>,
            first: Collection<HomeItem>,
            second: Collection<HomeItem>,
            allChanged: Boolean) {
        // When allChanged is true, nothing is done here.
        if (!allChanged) {
            val stateChanged = LinkedHashSet<HomeItem>()
            stateChanged += prev
            stateChanged += curr

            // Any other target throws IllegalArgumentException; this is checked even before
            // initialization.
            require(diff.target == 0)

            // Kind 1 rechecks media suggestions, and kinds 4 and 6 refresh the widget source.
            // Every kind except 6 adds the most-used items to the set that is rebuilt.
            val kind = diff.kind
            if (initialized) {
                if (kind == 1) {
                    mediaSuggestionCard.checkMediaSuggestions()
                }
                if (kind == 6 || kind == 4) {
                    widgetHelper.refresh()
                }
                if (kind != 6) {
                    stateChanged += context.repository.mostUsed.items
                }
                updateItems(stateChanged)
            }
        }
    }

    /**
     * The tutorial tile comes from the request's own provider, which may not be this view.
     */
    override fun onTutorialAdded(request: TutorialRequest) {
        val params = TutorialHsi.Params(context, request)
        setHsiPresent(request.provider.createTutorial(request.kind, params), true)
        updateMostUsed()
    }

    override fun searchButtonIcon() = fabIcon

    fun updateMediaControls(
            session: MediaSessions.Session?
    ) {
        val controls = mediaControls
        // Turning the setting off clears the controls. With no controls yet, controls are made for
        // a session unless the selected widget belongs to the same app. Losing the session clears
        // them, the same token only refreshes them, and another session replaces them under the
        // same widget rule.
        if (!showMediaPlayer) {
            // This setting is disabled
            setMediaControls(null)
        } else if (controls == null) {
            // We have no controls showing
            setMediaControls(if (session == null) {
                null
            } else if (selectedWidgetHsi?.item?.section?.packageName == session.controller.packageName) {
                null
            } else {
                MediaControlsPresenter(context, session)
            })
        } else if (session == null) {
            // We lost all sessions
            setMediaControls(null)
        } else if (controls.mediaController.sessionToken == session.token) {
            // We have the same session, just refresh
            val notificationInfo = session.notificationInfo
            controls.notificationEntry = notificationInfo
            // Art is re-evaluated only while no icon drawable is set. Any pending art job is
            // cancelled, and large art needs both support and a large icon on the notification.
            // The tile refreshes when large art is present or a placeholder is being cleared.
            if (controls.iconDrawable == null) {
                controls.artJob?.cancel()
                controls.hasLargeArt = Utilities.supportsLargeIcon
                        && notificationInfo.notification.largeIcon != null
                if (controls.hasLargeArt) {
                    controls.refreshInList(false)
                } else if (controls.placeholderIcon != null) {
                    controls.placeholderIcon = null
                    controls.refreshInList(false)
                }
            }
        } else {
            // We have a change in the active session
            setMediaControls(if (selectedWidgetHsi?.item?.section?.packageName == session.controller.packageName) {
                null
            } else {
                MediaControlsPresenter(context, session)
            })
        }
    }

    override fun destroy() {
        // Runs the base teardown, then undoes the listener registrations made in init.
        super.destroy()
        context.repository.listeners -= this
        context.clockSource().listeners.remove(this)
        prefs.unregisterOnSharedPreferenceChangeListener(this)
        context.sessionEvents.listeners -= this
        context.layoutEvent.listeners -= this
        context.notificationDots.listeners -= this
        context.stateStore.removeListener(this)
        context.tutorials.provider = null
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String) {
        when (key) {
            // New tiles come from notificationDots.createHsi, so the dots setting rebuilds the
            // favourite and most-used tiles.
            NotificationDots.KEY -> updateItems(context.repository.favourites.items + context.repository.mostUsed.items)
            "dralalio.launcher.key.HIDE_SCROLLBAR_IN_HOME" -> context.itemController.scrollbar?.update()
            "dralalio.launcher.key.GOOGLE_BUTTON",
            "dralalio.launcher.key.FAB_ICON_TYPE",
            "dralalio.launcher.key.FAB_CUSTOM_CHARACTERS",
            -> {
                // Any of these button keys rebuilds the icon and notifies the observer.
                fabIcon = buildFabIcon()
                context.fabIconObserver.onIconChanged(this)
            }
            "dralalio.launcher.key.SHOW_CLOCK",
            "dralalio.launcher.key.SHOW_CALENDAR"
            -> {
                // Both values are reread whichever of the two keys changed, then the clock tile is
                // rebuilt.
                showClock = context.preferences.getBoolean("dralalio.launcher.key.SHOW_CLOCK", true)
                showCalendar = context.preferences.getBoolean("dralalio.launcher.key.SHOW_CALENDAR", true)
                updateClockHsi()
            }
            "dralalio.launcher.key.SHOW_MEDIA_PLAYER" -> {
                showMediaPlayer = preferences.getBoolean("dralalio.launcher.key.SHOW_MEDIA_PLAYER", true)
                refreshMediaControls()
            }
            "dralalio.launcher.key.REPLACE_GOOGLE_WITH_NIAGARA_BUTTON" -> {
                refreshNiagaraButton()
            }
            "dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET" -> {
                // The old clock is removed while swapClockWithWidget still holds its old value.
                // The new position changes the comparator key, so the old tile could not be found
                // afterwards.
                clockHsi?.let { setHsiPresent(it, false) }
                swapClockWithWidget = context.preferences.getBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", false)
                with(context.layout) {
                    // Swapping moves the clock up by the widget's row span, or 0 with no widget,
                    // and clamps the result. For example, index 5 with a span of 2 gives
                    // clampIndex(3). Unswapping restores the default index, and the layout is
                    // saved before the tiles are placed again.
                    clockIndex = if (swapClockWithWidget) {
                        clampIndex(clockIndex - (context.repository.widgetSlot.currentWidget()?.rowSpan
                                ?: 0))
                    } else {
                        defaultIndex()
                    }
                    save()
                }
                updateClockHsi()
                updateSearchWidget()
                // The scroll runs in a coroutine on scope, after the clock and widget are placed
                // again.
                scope.launch { scrollToClock() }
            }
        }
    }

    override fun onTimeChanged(time: Long) {
        // A time change scrolls back to the clock only while the node is bound.
        if (isBound()) {
            scrollToClock()
        }
    }

    fun buildFabIcon(): Drawable? {
        val context = this.context.context
        // With the button preference off there is no icon, whatever the other settings are.
        if (!prefs.getBoolean("dralalio.launcher.key.GOOGLE_BUTTON", false)) {
            return null
        }
        val fabIconDrawable = if (replaceGoogleWithNiagara) {
            val buttonItem = this.context.repository.buttonAction.current()
            // The icon type defaults to 1. An unknown type throws SwitchCaseException, as does an
            // unknown ActionItem kind.
            val fabIconDrawableRes = when (val iconType = prefs.getInt("dralalio.launcher.key.FAB_ICON_TYPE", 1)) {
                1 -> {
                    // Without a configured action, the add icon is shown.
                    if (buttonItem == null) {
                        R.drawable.ic_add_24dp
                    } else if (buttonItem is ActionItem) {
                        when (buttonItem.kind) {
                            1 -> R.drawable.ic_search_24dp
                            2 -> R.drawable.ic_calendar_24dp
                            3 -> R.drawable.ic_microphone
                            4, 6 -> R.drawable.ic_google
                            5 -> R.drawable.ic_pop_up
                            else -> throw SwitchCaseException(buttonItem.kind)
                        }
                    } else {
                        // Package checks run in order and the first match wins. Items matching
                        // none fall back to their category flags, or else to the link icon.
                        val packageName = buttonItem.section.packageName
                        when {
                            packageName == "com.google.android.googlequicksearchbox"
                                    || packageName == "com.google.android.apps.searchlite" ->
                                R.drawable.ic_google
                            packageName == "com.android.chrome"
                                    || packageName.startsWith("com.chrome.") ->
                                R.drawable.ic_chrome
                            packageName.startsWith("org.mozilla.")
                                    || packageName.startsWith("io.github.forkmaintainers.iceraven") ->
                                R.drawable.ic_firefox
                            packageName == "com.duckduckgo.mobile.android" ->
                                R.drawable.ic_duck_duck_go
                            packageName == "com.microsoft.emmx" ->
                                R.drawable.ic_microsoft_edge
                            packageName.startsWith("com.opera.") ->
                                R.drawable.ic_opera
                            packageName.startsWith("com.vivaldi.browser") ->
                                R.drawable.ic_vivaldi
                            buttonItem is EditableDetailsItem -> {
                                val flags = buttonItem.categoryFlags
                                // Flags are tested in order and the first set bit wins. For
                                // example, flags 0x50 has both 0x40 and 0x10 set and yields the
                                // globe icon.
                                when {
                                    (flags and 0x40L) != 0L -> {
                                        R.drawable.ic_globe
                                    }
                                    (flags and 0x10L) != 0L -> {
                                        R.drawable.ic_music_note_24dp
                                    }
                                    (flags and 0x100L) != 0L -> {
                                        R.drawable.ic_camera_24dp
                                    }
                                    (flags and 0x400L) != 0L -> {
                                        R.drawable.ic_call_24dp
                                    }
                                    (flags and 0x2000L) != 0L -> {
                                        R.drawable.ic_mail_outline_white_24dp
                                    }
                                    (flags and 0x4000L) != 0L -> {
                                        R.drawable.ic_calendar_24dp
                                    }
                                    (flags and 0x100000L) != 0L ||
                                            (flags and 8L) != 0L ||
                                            (flags and 2L) != 0L -> {
                                        R.drawable.ic_book
                                    }
                                    (flags and 4L) != 0L -> {
                                        R.drawable.ic_message_circle
                                    }
                                    else -> R.drawable.ic_link_diagonal
                                }
                            }
                            else -> R.drawable.ic_link_diagonal
                        }
                    }
                }
                2 -> R.drawable.ic_outline_niagara_no_padding
                3 -> {
                    // A missing text preference becomes an empty string. This branch returns the
                    // text drawable directly, without the FabIconDrawable wrapper used by the
                    // other branches.
                    val text = prefs.getString("dralalio.launcher.key.FAB_CUSTOM_CHARACTERS", null) ?: ""
                    val typeface = this.context.fontManager.fontSet.pick(true, false)
                    return TextDrawable(context, text, Color.WHITE, 0, typeface, textScale = 1.0F)
                }
                else -> throw SwitchCaseException(iconType)
            }
            context.getDrawable(fabIconDrawableRes)
        } else {
            context.getDrawable(R.drawable.ic_google)
        }
        return FabIconDrawable(fabIconDrawable)
    }

    /**
     * Inserts or replaces the hsi when [present] is true, removes it otherwise.
     */
    fun setHsiPresent(hsi: BaseItem?, present: Boolean) {
        // Anything that is not a HomeHsi, null included, throws, because the comparator casts to
        // that type.
        if (hsi !is HomeHsi) {
            throw RuntimeException()
        }
        val bound = isBound()
        // The key is HsiComparator's type rank and position, so a tile with an equal key is found
        // even when it is a different object. A tile not found and not wanted returns unchanged,
        // and one found and wanted is replaced. A tile not found but wanted is inserted, and one
        // found but not wanted is removed.
        var position = Collections.binarySearch(children, hsi, comparator)
        if (position < 0) {
            if (!present) return
            position = -(position + 1)
            children.add(position, hsi)
            if (bound) {
                tileAdapter.notifyItemRangeInserted(position, 1)
            }
        } else if (present) {
            children[position] = hsi
            if (bound) {
                tileAdapter.notifyItemChanged(position)
            }
        } else {
            children.removeAt(position)
            if (bound) {
                tileAdapter.notifyItemRangeRemoved(position, 1)
            }
        }
    }

    fun scrollToClock() {
        // The clock tile is found by equality with clockHsi. If it is missing from a non-empty
        // list, the failure is reported with the list contents; an empty list stays silent.
        val count = children.size
        for (i in 0 until count) {
            if (children[i] == clockHsi) {
                controller.scrollToPosition(i)
                return
            }
        }
        if (children.isNotEmpty()) {
            Logger.report(RuntimeException(
                    "AtAGlanceHsi not found, hsiList: $children"), null)
        }
    }

    override fun onViewClicked(view: View) {
        // While the replacement is active, the configured action runs, or a dialog asks to
        // configure one when none is set. Otherwise the fixed search opens.
        if (replaceGoogleWithNiagara) {
            val buttonItem = context.repository.buttonAction.current()
            if (buttonItem != null) {
                buttonItem.launch(context, view)
            } else {
                context.dialogManager.showContent {
                    title(R.string.niagara_button_configure_title)
                    summary(R.string.niagara_button_configure_summary)
                    positiveText(R.string.button_okay)
                }
            }
        } else {
            GoogleSearch.open(context.context, null)
        }
    }

    fun refreshMediaControls() {
        // Uses the active session while the notification listener instance exists. Otherwise it
        // passes null, which clears the controls.
        updateMediaControls(NotificationListener.instance?.mediaSessions
                ?.activeSession)
    }

    override fun onStateChanged(value: StateValue) {
        // State changes can flip replaceGoogleWithNiagara, since it requires the state to be
        // enabled.
        refreshNiagaraButton()
    }

    override fun onActiveSessionChanged(session: MediaSessions.Session?) {
        updateMediaControls(session)
    }

    override fun onBackPressed(): Boolean {
        // Back always dismisses the prompt and reports the press as consumed.
        context.popupController.dismissPrompt()
        return true
    }

    /** Whether the tiles show notification dots. */
    fun isDotsEnabled() = notificationDots.enabled

    /** Turns the dots on or off; the setting's change redraws the tiles. */
    fun toggleDots() = prefs.edit { putBoolean(NotificationDots.KEY, !isDotsEnabled()) }

    fun refreshNiagaraButton() {
        // Recomputes the flag from both conditions, then rebuilds and republishes the icon.
        replaceGoogleWithNiagara = prefs.getBoolean("dralalio.launcher.key.REPLACE_GOOGLE_WITH_NIAGARA_BUTTON", false)
                && context.stateStore.currentValue().enabled
        fabIcon = buildFabIcon()
        context.fabIconObserver.onIconChanged(this)
    }
}
