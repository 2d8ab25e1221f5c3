package app.launcher

/** The module's ImageLoader: the one object. */
object ImageLoaderProvider : ComponentPart({ ImageLoader })
