package app.launcher

import android.view.View
import dralalio.launcher.R
import dralalio.launcher.core.LauncherApplication

/** The pop-up explanation's "pro benefits" link: shows the pro dialog with its purchase button. */
class ProBenefitsClickListener(@Suppress("UNUSED_PARAMETER") content: Any?) : (View) -> Unit {
    override fun invoke(view: View) {
        val component = LauncherApplication.getAppComponent(view.context)
        component.dialogManager.showContent {
            title(R.string.pop_up_button_button_show_pro_benefits)
            setFromDialogState(component.stateStore, true)
        }
    }
}
