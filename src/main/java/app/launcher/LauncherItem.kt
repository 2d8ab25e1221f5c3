/*
 * Base type for launcher entries: it holds an item's identity, label, sort key and icon, plus
 * atomic priority and use counters, and two items are equal when their keys match. Icons load
 * lazily. loadIconAsync either binds an already-resolved icon or launches a coroutine in
 * environment that calls fetchIcon. fetchIcon runs loadDefaultIcon on the IO dispatcher and caches
 * the result. requirePersistable checks that the key's subId and type fit in 16 bits and that the
 * item is persistable. The companion comparators order item lists, and comparatorFor picks one of
 * them from a settings flag.
 */
package app.launcher

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import dralalio.launcher.R
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class LauncherItem(
        @JvmField val environment: AppComponent,
        val section: PackageUserKey,
        val key: ItemKey,
        val label: String,
        val componentName: String,
        icon: Drawable? = null,
        val labelResId: Int = 0,
        val sortLabel: SortKey,
        initialPriority: Int = 0,
        initialUseCount: Int = 0
) : DetailsPresenter {
    var timestamp: Long = 0

    /**
     * Taken from the shared instanceCounter, so each instance in the process gets a distinct
     * number in creation order; it plays no part in equals or hashCode.
     */
    val sequenceNumber = instanceCounter.getAndIncrement()

    @JvmField val context: Context = environment.context
    /** The getter form Java subclasses call. */
    fun getContext(): Context = context

    var icon: Drawable? = icon
    /**
     * Tracks whether the icon was resolved, not whether it is non-null. After fetchIcon it is true
     * even if loadDefaultIcon returned null, so a null result is kept rather than loaded again.
     */
    var hasIcon: Boolean = icon != null

    @JvmField
    val priority = AtomicInteger(initialPriority)
    @JvmField
    val useCount = AtomicInteger(initialUseCount)

    /**
     * Returns this so calls can chain, and throws IllegalStateException at the first failed check.
     * A shift right by 16 gives zero only for 0..65535. For example, subId 70000 shifted gives 1
     * and fails, and a negative value fails because its sign bit is shifted down.
     */
    fun requirePersistable(): LauncherItem {
        check(key.subId != 0) {
            "SubId of ${this.key} is 0"
        }
        check(key.subId ushr Short.SIZE_BITS == 0) {
            "SubId of ${this.key} exceeds bit range"
        }
        check(key.type ushr Short.SIZE_BITS == 0) {
            "Type of ${this.key} type exceeds bit range"
        }
        check(isPersistable) {
            "$this is not persistable because isPersistable is false."
        }
        return this
    }

    /**
     * By default only EditableDetailsItem instances count as persistable.
     */
    open val isPersistable: Boolean
        get() = this is EditableDetailsItem

    final override val asItem: LauncherItem
        get() = this

    open fun isLocked(): Boolean = false

    open fun isHidden(): Boolean = false

    /** Whether the lists show the item. */
    open fun isVisible(): Boolean = !isHidden()

    open fun isTemporary(): Boolean = false

    abstract fun loadDefaultIcon(): Drawable?

    fun loadIconAsync(holder: BaseTileViewHolder) {
        // The icon shows at the size chosen in Settings › Look.
        val size = environment.iconShapeManager.iconSizePx
        // Writes the layout params back only when the width differs, so binding an already-sized
        // view requests no new layout.
        holder.iconView.layoutParams.let { if (it.width != size) { it.width = size; it.height = size; holder.iconView.layoutParams = it } }
        // On the cached path the pending job is cancelled so that a load started for an earlier
        // binding of this holder cannot apply its icon later.
        if (hasIcon) {
            holder.job?.cancel()
            holder.setIcon(icon)
            return
        }
        val job = environment.launch {
            fetchIcon()
            // Skips applying the icon if the job was cancelled during loading, e.g. because the
            // holder was bound to another item.
            if (isActive) {
                holder.applyIcon(icon)
            }
        }
        // Replace any icon load still pending for this holder
        holder.job?.cancel()
        holder.job = job
    }

    suspend fun fetchIcon(): Drawable? {
        if (hasIcon) return icon
        // Loading runs on the IO dispatcher; the caller resumes on its own context with the
        // result.
        icon = withContext(Dispatchers.IO) {
            loadDefaultIcon()
        }
        hasIcon = true
        return icon
    }

    fun getPriority(): Int = priority.get()

    open fun onDrawingBounds(component: AppComponent, rect: Rect, savedInstanceState: Bundle?) {
    }

    open fun removeFromContainer(component: AppComponent) {
        throw UnsupportedOperationException()
    }

    open fun isMovable(): Boolean = true

    /** A widget item's provider (WidgetTile); other items have none. */
    open val provider: ActivityQuery
        get() = throw UnsupportedOperationException("$this has no provider")

    /** Whether the details dialog offers a custom label and icon. */
    open fun isCustomizable(): Boolean = false

    open val isDraggable: Boolean
        get() = true

    open fun isPinnable(): Boolean {
        return this is EditableDetailsItem
    }

    /**
     * Suspends until the dialog closes and returns true only for the positive button. The positive
     * button starts disabled and the checkbox starts unchecked.
     */
    suspend fun promptForLabel(
            hiddenLabel: String
    ): Boolean {
        val icon = fetchIcon()
        return environment.dialogManager.showAndAwait {
            titleText = label
            iconDrawable = icon
            positiveEnabled = false
            checkBoxText = hiddenLabel
            checkBoxChecked = false
            setPositiveButton(R.string.button_okay)
            setNegativeButton(R.string.button_cancel, null)
        } == DialogResult.POSITIVE
    }

    /**
     * Equality uses only key, so two instances with the same key but different labels or icons are
     * equal; hashCode derives from the same key.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is LauncherItem -> false
            else -> key == other.key
        }
    }

    override fun hashCode(): Int = key.hashValue()

    override fun toString(): String = "$label($key)"

    /**
     * The default options are computed from view at each call.
     */
    abstract fun launch(component: AppComponent, view: View? = null, origin: BaseItem? = null, options: Bundle? = AnimUtils.optionsFor(view))

    companion object {
        // Orders by priority descending, then use count descending, then componentName ascending,
        // then subId descending. For example, priorities 5 and 3 give 3 - 5 = -2, so the
        // priority-5 item comes first.
        val smartSortComparator: Comparator<LauncherItem> = object : Comparator<LauncherItem> {
            override fun compare(p1: LauncherItem, p2: LauncherItem): Int {
                var result = p2.getPriority() - p1.getPriority()
                if (result != 0) return result
                result = p2.useCount.get() - p1.useCount.get()
                if (result != 0) return result
                result = p1.componentName.compareTo(p2.componentName)
                if (result != 0) return result
                result = p2.key.subId - p1.key.subId
                return result
            }
        }

        // Sorts by sortLabel and falls back to the full smart ordering only for equal labels.
        val titleComparator: Comparator<LauncherItem> = object : Comparator<LauncherItem> {
            override fun compare(p1: LauncherItem, p2: LauncherItem): Int {
                var result = p1.sortLabel.compareTo(p2.sortLabel)
                if (result == 0) {
                    result = smartSortComparator.compare(p1, p2)
                }
                return result
            }
        }

        // Ignores priority and use count: it orders by sortLabel, then componentName, then subId
        // descending.
        val alphabeticComparator: Comparator<LauncherItem> = object : Comparator<LauncherItem> {
            override fun compare(p1: LauncherItem, p2: LauncherItem): Int {
                var result = p1.sortLabel.compareTo(p2.sortLabel)
                if (result == 0) {
                    result = p1.componentName.compareTo(p2.componentName)
                    if (result == 0) return p2.key.subId - p1.key.subId
                }
                return result
            }
        }

        val instanceCounter = AtomicInteger()

        /** The hidden apps: those whose apps-table row has bit 0x8 (EditableDetailsItem.isHidden), by label. */
        fun loadBlacklistItems(environment: AppComponent): List<LauncherItem> =
            environment.appModel.getAllItems().filter { (it as? EditableDetailsItem)?.isHidden == true }

        // The flag defaults to true, so the title comparator is used when the setting is absent.
        fun comparatorFor(environment: AppComponent): Comparator<LauncherItem> {
            return if (
                environment.settings.getBoolean("dralalio.launcher.key.SMART_SORT", true)
            ) titleComparator else alphabeticComparator
        }
    }
}
