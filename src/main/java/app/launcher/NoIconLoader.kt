package app.launcher

/** The icon loader a sheet row shows until the sheet settles and its own loader replaces it: no icon. */
class NoIconLoader(@Suppress("UNUSED_PARAMETER") completion: Any?) : suspend () -> Any? {
    override suspend fun invoke(): Any? = null
}
