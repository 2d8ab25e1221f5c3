package app.launcher

import android.app.Activity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

/** An activity that shows the program's dialogs on its root view. */
interface LauncherHost {
    val appComponent: AppComponent
    var presenter: Presenter<out PresenterView>?
    val activity: Activity

    /** The view the dialogs are added to. */
    val rootLayout: ViewGroup
        get() = activity.findViewById(android.R.id.content)

    /** Dialogs first shown on a host of one state show only on hosts of that state; a host of state 5 shows none. */
    val state: Int

    fun getInputMethodManager(): InputMethodManager

    fun attach(presenter: Presenter<out PresenterView>) {
        this.presenter = presenter
    }
}
