package app.launcher

/** The module's Database: the component's. */
object DatabaseProvider : ComponentPart({ it.database })
