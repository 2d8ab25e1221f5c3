package app.launcher

import android.widget.SeekBar

/** Hands each progress change of a seek bar, and whether the user made it, to one function. */
class SeekBarChangeListener(private val onChange: (Int, Boolean) -> Unit) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = onChange(progress, fromUser)
    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
