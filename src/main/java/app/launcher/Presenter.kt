package app.launcher

/** Shows one PresenterView on a host until it is dismissed or the host is destroyed. */
abstract class Presenter<DM : PresenterView>(@JvmField val host: LauncherHost, @JvmField val view: DM) {
    init {
        view.shownBy = this
    }

    open fun dismiss() {
        unlink()
    }

    /** The host is going away: the view stays DialogManager's current one and shows again on the next host. */
    open fun onDestroy() {
        unlink()
    }

    private fun unlink() {
        if (view.shownBy === this) view.shownBy = null
        if (host.presenter === this) host.presenter = null
    }
}
