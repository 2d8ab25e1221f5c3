package app.launcher

/** Defines the flags of one package's namespace. */
class FlagFactory(private val resolver: PackageResolver) {
    fun define(name: String, defaultValue: Boolean) = Flag(resolver.packageName, name, defaultValue)
}
