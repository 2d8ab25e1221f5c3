package app.launcher

import java.io.File

/** An option of the font picker: a font type (ChoiceItem) or a stored custom font file (FileItem). */
sealed class ShortcutAction

data class ChoiceItem(val index: Int) : ShortcutAction()

data class FileItem(val file: File) : ShortcutAction()
