package app.launcher

import android.view.View

/** Opens the purchase dialog from the view tapped (the settings' Pro entry, ClickHandler). */
fun interface DialogHost {
    fun show(view: View)

    /** What the Pro entry shows, and what a tap on it opens (BillingClientWrapper.getDialogState). */
    class DialogState(@JvmField val title: CharSequence, @JvmField val summary: CharSequence?, @JvmField val dialogHost: DialogHost)
}
