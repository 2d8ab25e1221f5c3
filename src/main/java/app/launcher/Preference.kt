package app.launcher

import android.content.SharedPreferences
import android.view.View

/** One settings row: title, summary and icon from a resource or a text, and a click listener. */
open class Preference(@JvmField val key: String) {
    fun interface ClickListener {
        /** True when the click changed the row, which is then bound again. */
        fun onClick(preference: Preference, holder: MapPreferenceAdapter.PreferenceViewHolder): Boolean
    }

    @JvmField var titleRes = 0
    @JvmField var title: CharSequence? = null
    @JvmField var summaryRes = 0
    @JvmField var summary: CharSequence? = null
    @JvmField var iconRes = 0
    @JvmField var isEnabled = true
    @JvmField var clickListener: ClickListener? = null

    /** The screen this row is shown on; its preferences are the ones the row reads and writes. */
    @JvmField var screen: PreferenceGroup? = null
    val sharedPreferences: SharedPreferences? get() = screen?.preferences

    /** 0: the plain row; a negative built-in row type; or the layout inflated into the widget frame. */
    open val layoutResId: Int get() = 0

    open fun loadValue() {}

    open fun bindViewHolder(holder: MapPreferenceAdapter.PreferenceViewHolder) {
        val context = holder.itemView.context
        holder.title?.text = if (titleRes != 0) context.getText(titleRes) else title
        val summaryText = if (summaryRes != 0) context.getText(summaryRes) else summary
        holder.summary?.apply {
            text = summaryText
            visibility = if (summaryText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        holder.icon?.setImageResource(iconRes)
        holder.iconFrame?.visibility = if (iconRes != 0) View.VISIBLE else View.GONE
        holder.badge?.visibility = View.GONE
        holder.setEnabledRecursive(holder.itemView, isEnabled)
    }

    open fun onClick(holder: MapPreferenceAdapter.PreferenceViewHolder) {}

    /** Binds the row again where its screen is shown. */
    fun notifyChanged() {
        val group = screen ?: return
        group.adapter?.notifyItemChanged(group.children.indexOf(this))
    }
}
