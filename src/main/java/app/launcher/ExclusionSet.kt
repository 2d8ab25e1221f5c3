package app.launcher

/** Packages the app list always classes as kind 2 (AppEntityLoader), whatever their categories; FilterSetFactory builds it on first use. */
class ExclusionSet {
    companion object {
        /** Empty: no package is listed, so this set moves no app to kind 2. */
        @JvmField val packages: Lazy<Set<String>> = lazy { emptySet<String>() }
    }
}
