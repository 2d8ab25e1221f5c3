package app.launcher

/** The module's URL handler: BrowserUtils, which opens the links. */
object UrlProvider : ComponentPart({ BrowserUtils })
