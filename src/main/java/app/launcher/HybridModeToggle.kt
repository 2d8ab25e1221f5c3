package app.launcher

import androidx.core.content.edit
import kotlinx.coroutines.launch

/**
 * The font picker's on-select. Picking the custom font in use again turns its hybrid mode on or
 * off; any other pick is applied by ApplyFontTask.
 */
class HybridModeToggle(
    val fontManager: FontManager,
    val activityComponent: AppComponent,
    val current: FontOption,
) : (Collection<FontOption>) -> Unit {
    override fun invoke(selected: Collection<FontOption>) {
        val action = selected.firstOrNull() ?: return
        if (action == current && action == ChoiceItem(1)) {
            fontManager.preferences.edit(commit = fontManager.requiresProcessRestart()) {
                putBoolean("dralalio.launcher.key.CUSTOM_FONT_USE_HYBRID_MODE", !fontManager.isHybridModeEnabled())
            }
            fontManager.restartApp()
            return
        }
        activityComponent.launch { ApplyFontTask(this@HybridModeToggle, action)() }
    }
}
