package app.launcher

import java.io.File

/** An option of the font picker: a font type (ChoiceItem) or a stored custom font file (FileItem). */
sealed class FontOption

data class ChoiceItem(val index: Int) : FontOption()

data class FileItem(val file: File) : FontOption()
