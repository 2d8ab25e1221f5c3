package app.launcher

import androidx.lifecycle.Observer
import dralalio.launcher.dialog.DialogManager

/** Shows DialogManager's current dialog on the host whenever it changes. */
class DialogBinder(private val manager: DialogManager, private val host: LauncherHost) : Observer<PresenterView?> {
    override fun onChanged(view: PresenterView?) {
        if (view != null) manager.updateState(host, view)
    }
}
