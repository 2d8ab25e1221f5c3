package app.launcher

/** How a runtime permission request ended. */
enum class PermissionResult { GRANTED, DENIED, GRANTED_BACKGROUND }
