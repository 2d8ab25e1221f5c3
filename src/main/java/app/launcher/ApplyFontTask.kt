/*
 * Applies a chosen font option after a 300 ms pause: a font type choice is stored and the app
 * restarted, while a font file is used only when the toggle state is enabled.
 */
package app.launcher

import dralalio.launcher.dialog.DialogManager
import kotlinx.coroutines.delay

internal class ApplyFontTask(
    private val owner: HybridModeToggle,
    private val action: FontOption) {

    suspend operator fun invoke() {
        delay(300L)

        if (action is ChoiceItem) {
            // Choosing the font type already in use changes nothing, so the app never restarts
            // for a no-op change.
            if (owner.fontManager.fontType == action.index) return
            owner.fontManager.fontType = action.index
            owner.fontManager.restartApp()

        } else if (action is FileItem) {
            // When the toggle state is disabled, the file is not applied and the font dialog is
            // shown instead.
            if (owner.fontManager.settingsProvider.toggleState.enabled) {
                owner.fontManager.selectFontFile(action.file)
            } else {
                owner.activityComponent.dialogManager.showAndAwait(builderBlock =
                    ShowFontDialogAction(
                        owner.fontManager, owner.activityComponent))
            }
        }
    }
}
