package app.launcher

/** An item the home list shows (favourite, most used, widget, action): the launcher's item. */
typealias HomeItem = LauncherItem
