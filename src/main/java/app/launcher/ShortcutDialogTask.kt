package app.launcher

import dralalio.launcher.dialog.DialogManager
import kotlinx.coroutines.delay

internal class ShortcutDialogTask(
    private val owner: HybridModeToggle,
    private val action: ShortcutAction) {

    suspend operator fun invoke() {
        delay(300L)

        if (action is ChoiceItem) {
            // Choosing the font type already in use throws IllegalArgumentException here, so the
            // app never restarts for a no-op change.
            require(owner.fontManager.fontType != action.index)
            owner.fontManager.fontType = action.index
            owner.fontManager.restartApp()

        } else if (action is SectionItem) {
            // When enabled, the font file is picked directly; otherwise the font dialog is shown
            // and awaited first.
            if (owner.fontManager.settingsProvider.settings().enabled) {
                owner.fontManager.selectFontFile(action.index)
            } else {
                DialogManager.showAndAwait(owner.activityComponent.activity,
                    ShowFontDialogAction(
                        owner.fontManager, owner.activityComponent))
            }
        }
    }
}
