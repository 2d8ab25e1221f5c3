package app.launcher

import java.io.File

/** Orders font files by name, ignoring case. */
class FileOrderComparator : Comparator<File> {
    override fun compare(a: File, b: File) = a.name.compareTo(b.name, ignoreCase = true)
}
