package app.launcher

import android.graphics.Point

/** The details dialog's model: the item presenter it shows, and the screen point it opens from. */
class DialogState(@JvmField val presenter: DetailsPresenter, @JvmField val anchor: Point) : PresenterView() {
    override fun createPresenter(host: LauncherHost): Presenter<out PresenterView> = DetailsDialog(host, this)
}
