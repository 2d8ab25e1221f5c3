package app.launcher

/** The package whose namespace server-set flags are read under. */
class PackageResolver private constructor(@JvmField val packageName: String) {
    companion object {
        @JvmStatic
        fun of(packageName: String) = PackageResolver(packageName)
    }
}
