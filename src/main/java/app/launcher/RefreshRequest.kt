package app.launcher

/** Asks for the apps of [packages] (all for null) to be reloaded; [user] names the profile they belong to. */
class RefreshRequest(@JvmField val packages: Collection<ChangeItem>?, @JvmField val user: android.os.UserHandle?)
