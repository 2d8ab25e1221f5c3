package app.launcher

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** A prompt card asking for a permission; its button's work runs in [scope], the component's. */
class PermissionPrompt(
    owner: Config, titleRes: Int, buttonText: Int, icon: Int,
    onButtonClick: (PermissionPrompt, View) -> Unit
) : PromptInfo(owner, titleRes, null, buttonText, null, icon, null, 0, { p, v -> onButtonClick(p as PermissionPrompt, v) }, 0) {
    @JvmField val scope: CoroutineScope = owner.component

    /** The request a permission prompt is built for. */
    class Config(component: AppComponent) : PromptInfo.Config(component)
}
