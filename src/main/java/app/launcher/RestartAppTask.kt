/*
 * Restarts the app after a one-second pause by scheduling HomeActivity to open about 100 ms later
 * through AlarmManager and then ending the process. If no AlarmManager is available, an error
 * toast is shown and the process keeps running.
 */
package app.launcher

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.delay
import kotlin.system.exitProcess

class RestartAppTask(private val owner: AppComponent) {

    suspend operator fun invoke() {
        delay(1000L)

        // Restart app
        val context = owner.context
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (alarmManager != null) {
            val intent = Intent(context, HomeActivity::class.java)
            val requestCode = 15476
            // FLAG_CANCEL_CURRENT drops any earlier pending intent with this request code, so only
            // one launch is scheduled.
            val pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            alarmManager[AlarmManager.RTC, System.currentTimeMillis() + 100] = pendingIntent
            // Exiting right after scheduling leaves the alarm to start a fresh process.
            exitProcess(0)
        } else {
            Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_SHORT).show()
        }
    }
}
