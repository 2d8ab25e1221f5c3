package app.launcher

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** A home card asking for a permission; its button's work runs in [scope], the component's coroutines. */
class PermissionPrompt(companion: WidgetUpdaterCompanion, text: Int, buttonText: Int = 0, icon: Int = 0,
        onButtonClick: (PermissionPrompt, View) -> Unit) :
    PromptInfo(companion, text, null, buttonText, null, icon, null, 0, { p: PromptInfo, v: View -> onButtonClick(p as PermissionPrompt, v) }, 0) {
    /** The request a permission card is built for. */
    class WidgetUpdaterCompanion(component: AppComponent) : PromptInfo.Config(component)

    val scope: CoroutineScope get() = owner.component
}
