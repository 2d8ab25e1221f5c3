/*
 * Runs the holder's check and, when it passes, sets a boolean flag in its preferences; a
 * BRException is logged rather than thrown.
 */
package app.launcher

import dralalio.launcher.util.BRException

class CheckedFlagSaver(private val checker: StateHolder) {
    suspend operator fun invoke() {
        try {
            if (checker.check()) {
                val edit = checker.store.prefs.edit()
                edit.putBoolean("dralalio.launcher.key.BPixDkGG9H", true)
                edit.apply()
            }
        } catch (e: BRException) {
            Logger.log(e)
        }
    }

}
