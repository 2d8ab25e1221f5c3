package app.launcher

import android.view.View
import android.widget.ImageView
import dralalio.launcher.R

/** The FAB Niagara-icon dialog's content: a preview of the button's icon as the button draws it (FabIconDrawable). */
object FabIconPreview : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(dialog: ContentDialogPresenter, view: View) =
        view.findViewById<ImageView>(R.id.fab_preview).setImageDrawable(FabIconDrawable(dialog.context.getDrawable(R.drawable.ic_outline_niagara_no_padding)))
}
