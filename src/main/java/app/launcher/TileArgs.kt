package app.launcher

import android.os.UserHandle

/** What a widget tile is made of: its key, provider (package, class, user), app widget id and size. */
data class TileArgs(
    val subId: Int,
    val packageName: String,
    val user: UserHandle,
    val className: String,
    val label: String,
    val widgetId: Int,
    val anchor: Int,
    val widgetFlags: Int,
    val widthPercent: Int,
    val heightDp: Int
)
