package app.launcher

import android.widget.CompoundButton

/** A row with an on/off state stored under its key. */
abstract class TwoStatePreference(key: String) : Preference(key) {
    fun interface SwitchClickListener {
        /** False keeps the old state. */
        fun onChange(preference: TwoStatePreference, holder: MapPreferenceAdapter.PreferenceViewHolder, checked: Boolean): Boolean
    }

    @JvmField var defaultValue = false
    @JvmField var changeListener: SwitchClickListener? = null
    /** The dialog a click shows instead of switching (see PreferenceBinding.launchDialog). */
    @JvmField var presenter: PreferenceDialogRequest? = null
    @JvmField var checked = false

    override fun loadValue() {
        checked = sharedPreferences?.getBoolean(key, defaultValue) ?: defaultValue
    }

    fun setChecked(value: Boolean) {
        checked = value
        sharedPreferences?.edit()?.putBoolean(key, value)?.apply()
        notifyChanged()
    }

    override fun bindViewHolder(holder: MapPreferenceAdapter.PreferenceViewHolder) {
        super.bindViewHolder(holder)
        (holder.widget as? CompoundButton)?.isChecked = checked
    }

    override fun onClick(holder: MapPreferenceAdapter.PreferenceViewHolder) {
        if (presenter?.check() == false) return
        val value = !checked
        if (changeListener?.onChange(this, holder, value) != false) setChecked(value)
    }
}
