package app.launcher

/** The module's notification dots (NotificationDots): the component's. */
object NotificationDotsProvider : ComponentPart({ it.notificationDots })
