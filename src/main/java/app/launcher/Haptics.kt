/*
 * Gives a 20 ms vibration at default strength, through VibrationEffect on API 26 and later and the
 * older call below it. Without a vibrator service nothing happens.
 */
package app.launcher

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** A short vibration, e.g. when a tile drag starts. */
class Haptics {
    fun perform(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= 26) vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
        else @Suppress("DEPRECATION") vibrator.vibrate(20)
    }
}
