package app.launcher

import android.content.ComponentName

/** The entries registered so far, by component. */
class EntryRegistry {
    @JvmField val entries = HashMap<ComponentName, RegisteredEntry>()
}
