package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** A settings screen: its rows, and the row that opens it on its parent screen. */
class PreferenceGroup(key: String, @JvmField val children: List<Preference>,
                      @JvmField val preferences: SharedPreferences?) : Preference(key) {
    /** The adapter showing this screen, while one does. */
    @JvmField var adapter: MapPreferenceAdapter? = null

    init {
        for (child in children) {
            child.screen = this
            child.loadValue()
        }
    }

    /** Reads the rows' stored values again and rebinds them. */
    fun update() {
        children.forEach { it.loadValue() }
        adapter?.notifyDataSetChanged()
    }

    class Builder(@JvmField val context: Context, key: String) : Preference(key) {
        /** Rows without an icon drop the icon column. */
        @JvmField var collapseIcon = false
        private val items = ArrayList<Preference>()

        fun add(preference: Preference) {
            items.add(preference)
        }

        fun build(): PreferenceGroup = PreferenceGroup(key, items,
                PreferenceManager.getDefaultSharedPreferences(context)).also {
            it.titleRes = titleRes
            it.title = title ?: if (titleRes != 0) context.getText(titleRes) else null
            it.summaryRes = summaryRes
            it.summary = summary
            it.iconRes = iconRes
        }
    }
}
