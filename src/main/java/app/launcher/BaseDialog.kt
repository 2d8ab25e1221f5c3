package app.launcher

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * A pop-up dialog over the activity: its layout sits in a full-screen [dragLayout] (the activity's
 * pop layout) above a dim [scrimView]. A tap on the scrim closes it through DialogManager; once the
 * pop layout leaves the window the dialog is done.
 */
abstract class BaseDialog<DM : PresenterView>(
    host: LauncherHost, @JvmField val state: DM, @LayoutRes private val layoutRes: Int
) : InflatingLayoutHolder<DM>(host, state), LayoutEvent.Listener {
    protected val activityView: ViewGroup = host.rootLayout
    protected val scope: CoroutineScope = MainScope()
    protected var dragLayout: ActivityPopLayout? = ActivityPopLayout(host.activity)
    protected val scrimView: View
    protected var dismissing = false
    override val container: ViewGroup get() = dragLayout ?: activityView
    protected val dialogView: ViewGroup
    protected val contentView: View get() = dialogView

    init {
        val pop = dragLayout!!
        pop.id = R.id.pop_layout
        scrimView = inflater.inflate(R.layout.dialog_background_dimm, pop, false)
        pop.addView(scrimView)
        activityView.addView(pop)
        dialogView = inflateLayout()
        pop.dialogs += this
        scrimView.setOnClickListener { host.appComponent.dialogManager.dismiss(state, true) }
        pop.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}

            override fun onViewDetachedFromWindow(view: View) {
                dismissing = true
                host.appComponent.dialogManager.dismiss(state, false)
            }
        })
        host.appComponent.layoutEvent.listeners += this
    }

    override fun getLayoutRes(): Int = layoutRes

    override fun onLayoutChanged(event: LayoutEvent) = updateLayout(event)

    open fun updateLayout(event: LayoutEvent) {}

    /** Applies what the dialog edits and takes it off the screen. */
    open fun saveAndDismiss() {
        dismissing = true
        dragLayout?.dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        host.appComponent.layoutEvent.listeners -= this
        scope.cancel()
        if (!dismissing) saveAndDismiss()
    }
}
