package app.launcher

/** How the home screen shows the status bar: hidden, or peeking while the finger pulls down. */
enum class StatusBarState { HIDE_STATUS_BAR, PEEK_STATUS_BAR }
