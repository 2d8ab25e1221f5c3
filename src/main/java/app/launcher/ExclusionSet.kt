package app.launcher

/** Packages the app list always classes as kind 2 (AppEntityLoader), whatever their categories; FilterSetFactory builds it on first use. */
class ExclusionSet {
    companion object {
        /** No package list came with the first commit, so the set is empty until one is given. */
        @JvmField val packages: Lazy<Set<String>> = lazy { emptySet<String>() }
    }
}
