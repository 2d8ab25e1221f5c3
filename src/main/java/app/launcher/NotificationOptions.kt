package app.launcher

/** How many of an app's notifications the pop-up loads. */
class NotificationOptions(@JvmField val limit: Int)
