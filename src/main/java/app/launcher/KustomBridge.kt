package app.launcher

import android.content.Context
import android.content.Intent

/** Tells an installed Kustom app the launcher's variables (whether media controls show) by broadcast. */
class KustomBridge(@JvmField val context: Context) {
    @JvmField val action = "org.kustom.action.SEND_VAR"
    @JvmField val settings = Settings()

    inner class Settings {
        /** On while some installed app receives the broadcast. */
        val enabled: Boolean
            get() = context.packageManager.queryBroadcastReceivers(Intent(action), 0).isNotEmpty()
    }
}
