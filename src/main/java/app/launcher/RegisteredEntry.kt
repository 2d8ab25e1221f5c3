package app.launcher

import android.content.pm.ComponentInfo

/** A component registered with the version it declares. */
class RegisteredEntry(@JvmField val component: ComponentInfo, @JvmField val version: Int)
