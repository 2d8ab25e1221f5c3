package app.launcher

/** Told when shortcut access may have begun (initShortcuts) and when start-up initialisation stops. */
interface ShortcutInitListener {
    fun initShortcuts(initCallbackMs: Long)
    fun onStopInit()
}
