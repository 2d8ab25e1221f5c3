package app.launcher

/** How a font change is applied: by restarting the process, unless blocked, or by recreating home in place. */
object RuntimeFlags {
    @JvmField var restartProcessOnChange = false
    @JvmField var restartBlocked = false
}
