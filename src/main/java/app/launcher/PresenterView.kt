package app.launcher

/** A dialog's model: what DialogManager queues, and what a host shows through the presenter it creates. */
abstract class PresenterView {
    /** The host state this view was first shown in; 0 until then. */
    var state = 0
    internal var shownBy: Presenter<*>? = null

    open val isCancelable: Boolean
        get() = true

    abstract fun createPresenter(host: LauncherHost): Presenter<out PresenterView>

    /** Takes the view off the host that shows it, if any. */
    fun hide() {
        shownBy?.dismiss()
    }
}
