package app.launcher

import java.io.File

/** Files of one cache directory, each named "<name>_<version>"; the version in use comes from currentVersion. */
class CacheStore(@JvmField val dir: File, @JvmField val currentVersion: Version) {
  fun interface Version {
    fun getVersion(): Int
  }

  fun listFiles(): ArrayList<File> = ArrayList(dir.listFiles()?.asList() ?: emptyList())

  companion object {
    /** The number after the last '_' of the file's name, or -1 when it has none. */
    @JvmStatic
    fun getFileVersion(file: File): Int = file.name.substringAfterLast('_', "").toIntOrNull() ?: -1

    @JvmStatic
    fun deleteFile(file: File) {
      file.delete()
    }
  }
}
