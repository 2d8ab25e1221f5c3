package app.launcher

import android.view.View

/** A row click: a screen row opens its screen, other rows act, then their listener runs. */
class OnPreferenceClickListener(private val adapter: MapPreferenceAdapter, private val item: Preference,
                                private val holder: MapPreferenceAdapter.PreferenceViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!item.isEnabled) return
        if (item is PreferenceGroup) {
            if (adapter.filter?.test(item) != true) adapter.navigateTo(item)
            return
        }
        item.onClick(holder)
        if (item.clickListener?.onClick(item, holder) == true) item.notifyChanged()
    }
}
