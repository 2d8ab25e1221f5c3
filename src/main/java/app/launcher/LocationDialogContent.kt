package app.launcher

import android.view.View
import kotlinx.coroutines.launch

/** The location dialog's content: once it shows, finds the location and shows its place name ([findLocation]). */
class LocationDialogContent(@JvmField val action: LocationDialogAction) : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(presenter: ContentDialogPresenter, root: View) {
        presenter.scope.launch { findLocation(this@LocationDialogContent, presenter, root) }
    }
}
