package app.launcher

/** A mode the hidden-apps page turns on in HiddenApps.keySet: SHOW_HIDDEN lists the hidden apps too. */
enum class HiddenAppsMode { SHOW_HIDDEN }
