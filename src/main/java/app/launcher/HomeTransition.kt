/*
 * Collects the app component's action stream and, on a recreate request, relaunches the home
 * activity in a fresh task with a custom animation.
 */
package app.launcher

import android.app.ActivityOptions
import android.content.Intent
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity

class HomeTransition(val host: HomeActivity) {
    suspend operator fun invoke() {
        // Restarts the home screen with a fade-out animation whenever a restart is requested
        host.appComponent.actions.collect { action ->
            when (action) {
                RestartAction.RECREATE_HOME_ACTIVITY -> {
                    val fromTop = ActivityOptions.makeCustomAnimation(host, R.anim.dummy_fade_in, R.anim.fade_out_from_top)
                    // NEW_TASK together with CLEAR_TASK clears the whole existing task, so the new
                    // home activity starts at its root.
                    host.startActivity(Intent(host, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK), fromTop.toBundle())
                    host.finish()
                }
                else -> {}
            }
        }
    }
}
