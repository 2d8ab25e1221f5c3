/*
 * Drives the app pop-up shown for a launcher item: it reads the current dialog to find an open
 * AppPopUp, builds a new one from items loaded off the main thread, and shows it only once the
 * home activity is ready. The Pro flag from the state store decides which rows are hidden and
 * whether a purchase button appears in the benefit sheet. tryShowPrompt and dismissPrompt act only
 * on a pop-up the dialog manager already holds, so they return false until showPromptAtView has
 * displayed one.
 */
package app.launcher

import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProFeaturePromptManager(val components: AppComponent) {

    var pendingPrompt: PendingPrompt? = null

    /**
     * Null both when no dialog is showing and when the current dialog is some other type, so
     * callers cannot tell those two cases apart.
     */
    val activeSession: AppPopUp?
        get() = components.dialogManager.current.value as? AppPopUp

    class PendingPrompt(
        val icon: PackageUserKey,
        val timestamp: Long,
        val title: CharSequence,
    )

    fun tryShowPrompt(request: ReplyAction): Boolean {
        val session = activeSession ?: return false
        /**
         * A pop-up that already holds a reply is left alone, so a running reply is never
         * rebound.
         */
        if (session.reply.current() != null) return false

        /**
         * The pop-up is flagged as started and handed the request before being set inactive;
         * returning true tells the caller that the open pop-up took the request.
         */
        session.started = true
        session.run {
            bind(request, true)
        }

        session.setActive(false)

        return true
    }

    /**
     * Returns true as soon as the load is launched, before the pop-up exists, so true does not
     * mean the pop-up was shown.
     */
    fun showPromptAtView(item: LauncherItem, source: BaseItem?, view: View): Boolean {
        if (!item.isDraggable) return false

        val hasPro = components.stateStore.currentValue().isPro
        // Without Pro, access is still granted for a custom-action shortcut opened from an
        // ActionItem of kind 10.
        val isCustomAction = item is StoredShortcutItem && item.isCustomAction && source is ActionItem && source.kind == 10
        val hasAccess = hasPro || isCustomAction

        // Anchor the prompt at the centre of the view on screen
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // For example, a view at (100, 200) that is 80 by 40 gives an anchor of (140, 220).
        val anchor = Point(location[0] + (view.width / 2f).toInt(), location[1] + (view.height / 2f).toInt())

        require(item.isDraggable)
        components.launch {
            // Primary items receive !hasPro while the rows built below receive !hasAccess, so a
            // custom-action shortcut keeps its rows visible even without Pro.
            val privateApps = withContext(Dispatchers.IO) { components.homeModel.loadPrimaryItems(item, !hasPro) }
            val notificationItems = withContext(Dispatchers.IO) { components.homeModel.loadSecondaryItems(item, true) }
            val items = buildItems(item, notificationItems, !hasAccess)
            val entries = components.notificationDots.loadEntries(components, item, NotificationOptions(2))

            val session = AppPopUp(
                components, item, notificationItems,
                anchor, hasPro, hasAccess,
                privateApps, entries, items,
            )

            // The pop-up is queued rather than shown directly: the callback shows it only on a
            // HomeActivity whose sheet is not hidden, and in any other case it is dropped.
            val readyCallbacks = components.activityHolder.readyCallbacks
            readyCallbacks.pending.set(true)
            readyCallbacks.enqueue { reference ->
                val activity = reference.get()
                if (activity is HomeActivity && !activity.sheetState.isHidden) {
                    components.dialogManager.show(session)
                    // Log "open_action" at most once every three minutes
                    val analytics = components.analytics
                    val now = System.currentTimeMillis()
                    if (now > analytics.nextOpenActionLog) {
                        // The next allowed time is stored on the shared analytics object and is
                        // set before the event is logged.
                        analytics.nextOpenActionLog = now + 180000L
                        analytics.logEvent("open_action", null)
                    }
                }
            }
        }
        return true
    }

    /**
     * Produces one row per child in list order and keeps each child's index, so an empty list
     * gives an empty result. Header rows are never hidden, even when hideAll is set, and a child
     * with a notification-dot entry becomes a NotificationItem instead of a DefaultItem.
     */
    fun buildItems(item: LauncherItem, list: List<LauncherItem>, hideAll: Boolean): List<BaseItem> {
        val result = mutableListOf<BaseItem>()

        list.forEachIndexed { index, child ->
            val hidden = hideAll && child !is HeaderItem

            val iconState = components.notificationDots.findEntry(child)
            if (iconState != null) {
                result.add(NotificationItem(components, item, child, iconState, index, hidden))
            } else {
                result.add(DefaultItem(components, item, child, index, hidden))
            }
        }

        return result
    }

    /**
     * Only an open AppPopUp is dismissed; when any other dialog is current, it is left showing and
     * false is returned.
     */
    fun dismissPrompt(): Boolean {
        if (!isSessionActive()) return false
        components.dialogManager.dismissCurrent(false)
        return true
    }

    fun isSessionActive(): Boolean = activeSession != null

    fun showDiscoveryPrompt() {
        components.dialogManager.showSheet<Any> {
            dismissOnBack()
            setTitle(R.string.pro_feature_discovered)
            addBenefitItems(this)
            addNegativeButton(R.string.button_cancel)
        }
    }

    /**
     * Adds a message, three benefit rows and, for non-Pro users only, a positive button whose text
     * and click action come from the state store's button state.
     */
    fun addBenefitItems(config: DialogDsl<*>.Config) {
        config.addMessage(R.string.pop_up_pro_benefit_message)
        config.addItem(
            Any(),
            getter = drawableLoader(R.drawable.ic_widget_24dp, R.color.folder_color_variant_a),
            titleRes = R.string.pop_up_pro_benefit_widgets_title,
            messageRes = R.string.pop_up_pro_benefit_widgets_message,
        )
        config.addItem(
            Any(),
            getter = drawableLoader(R.drawable.ic_alphabet_24dp, R.color.folder_color_variant_b),
            titleRes = R.string.pop_up_pro_benefit_app_list_folders_title,
            messageRes = R.string.pop_up_pro_benefit_app_list_folders_message,
        )
        config.addItem(
            Any(),
            getter = drawableLoader(R.drawable.ic_app_pop_up, R.color.folder_color_variant_c),
            titleRes = R.string.pop_up_pro_benefit_app_pop_ups_title,
            messageRes = R.string.pop_up_pro_benefit_app_pop_ups_message,
        )

        // Show the benefit button if not pro
        val billingClient = components.stateStore
        if (!billingClient.currentValue().isPro) {
            val benefit = billingClient.buttonState(false, 4)
            config.addPositiveButton(benefit.text, benefit.secondaryText) {
                benefit.onClick(it)
            }
        }
    }

    /**
     * Returns a loader rather than a drawable, so the resource is read and tinted each time the
     * loader is invoked, not when the row is added.
     */
    fun drawableLoader(resId: Int, colorRes: Int): suspend () -> Drawable {
        return suspend {
            val drawable = components.context.getDrawable(resId)
            StyledDrawable(
                context = components.context,
                drawable = drawable,
                drawRes = -1,
                colorPrimary = ContextCompat.getColor(components.context, colorRes),
            )
        }
    }

    /**
     * Title and icon are read together on the IO dispatcher; if either is null, the require throws
     * IllegalArgumentException and no PromptReady event is posted.
     */
    suspend fun loadPromptItems(item: LauncherItem) {
        val (title, thumbnail) = withContext(Dispatchers.IO) {
            val title = components.homeModel.getTitle(item)
            val thumbnail = components.homeModel.getIcon(item)
            StepEntry(title, thumbnail)
        }
        require(title != null && thumbnail != null)

        val event = PromptReady(components, item, title, thumbnail)
        components.bus.post(event)
    }

    companion object
}
