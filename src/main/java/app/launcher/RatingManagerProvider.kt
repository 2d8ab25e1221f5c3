package app.launcher

/** The module's RatingManager: the component's. */
object RatingManagerProvider : ComponentPart({ it.ratingManager })
