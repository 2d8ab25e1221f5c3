/*
 * Shows an integer preference as a seek bar whose progress counts steps above minValue. Binding
 * reshapes the row's constraints, inflates the seek bar once and reuses it through view tags, and
 * shows the formatted value beside it. Only a user's drag turns progress back into a value, which
 * the listener can veto before it is stored. loadValue checks the bounds and reads the stored
 * value, falling back to defaultValue or minValue.
 */
package app.launcher

import android.view.LayoutInflater
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import dralalio.launcher.R
import de.Maxr1998.modernpreferences.views.ModernSeekBar

class SeekBarPreference(key: String) : Preference(key) {
    override val layoutResId get() = R.layout.map_preference_widget_seekbar_stub

    var minValue = 0
    var maxValue = 0
    var step = 1
    var defaultValue: Int? = null

    /**
     * With minValue 10 and step 5, a value of 25 maps to progress 3. Integer division rounds
     * values between steps toward minValue.
     */
    internal fun valueToProgress(v: Int): Int = (v - minValue) / step

    var value = 0

    fun interface ValueChangeListener {
        fun onValueChange(preference: SeekBarPreference, holder: MapPreferenceAdapter.PreferenceViewHolder, value: Int): Boolean
    }

    var changeListener: ValueChangeListener? = null

    var formatter: (Int) -> String = Int::toString

    override fun bindViewHolder(holder: MapPreferenceAdapter.PreferenceViewHolder) {
        super.bindViewHolder(holder)
        with(holder.itemGroup) {
            background = null
            clipChildren = false
        }
        with(holder.iconFrame!!) {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // The 40 dp margin is converted to pixels with the screen density.
                bottomMargin = (40 * holder.itemView.resources.displayMetrics.density).toInt()
            }
        }
        with(holder.title!!) {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        holder.summary?.run {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = 0
            }
        }

        (holder.widget as Space).let {
            val inflater = LayoutInflater.from(it.context)
            // The first bind inflates the seek bar into itemGroup and keeps it in the Space's tag,
            // so later binds reuse it instead of inflating a second copy.
            val seekBar = (it.tag ?: inflater.inflate(R.layout.map_preference_widget_seekbar, holder.itemGroup).findViewById<ModernSeekBar>(android.R.id.progress))
                    as ModernSeekBar
            // The text view is kept in the seek bar's tag for the same reuse.
            val textView = (seekBar.tag ?: holder.itemView.findViewById<TextView>(R.id.progress_text)) as TextView
            seekBar.isEnabled = isEnabled
            seekBar.max = valueToProgress(maxValue)
            seekBar.progress = valueToProgress(value)
            seekBar.hasTickMarks = false
            if (defaultValue != null) seekBar.default = valueToProgress(defaultValue!!)
            seekBar.setOnSeekBarChangeListener(SeekBarChangeListener { progress, fromUser ->
                // Only the user's moves are changes: the progress set while binding is not.
                if (fromUser) {
                    // Progress 3 with step 5 and minValue 10 gives 25.
                    val newValue = progress * step + minValue
                    // A missing listener or a true result accepts the value. A false result snaps
                    // the bar back to the current value.
                    if (changeListener?.onValueChange(this, holder, newValue) != false)
                        value = newValue
                    else
                        seekBar.progress = valueToProgress(value)
                    textView.text = formatter(value)
                    // Without shared preferences the value stays in memory only.
                    sharedPreferences?.let {
                        it.edit().putInt(key, value).apply()
                    }
                }
            })
            it.tag = seekBar
            textView.isEnabled = isEnabled
            textView.text = formatter(value)
            seekBar.tag = textView
        }
    }

    override fun loadValue() {
        // Either failed check throws IllegalStateException before any value is read.
        check(minValue <= maxValue) { "Minimum value can't be greater than maximum!" }
        if (defaultValue != null) check(defaultValue!! in minValue..maxValue) { "Default value must be in between min and max!" }
        val def = defaultValue ?: minValue
        value = sharedPreferences?.getInt(key, def) ?: def
    }
}
