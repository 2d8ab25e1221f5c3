package app.launcher

/** The empty screen at the bottom of every MapPreferenceAdapter's stack. */
object RootScreens {
    @JvmField
    val root = lazy { PreferenceGroup("root", emptyList(), null) }
}
