package app.launcher

/** The module's notification dots (NotificationDots): the component's. */
object NotificationDotsManagerProvider : ComponentPart({ it.notificationDots })
