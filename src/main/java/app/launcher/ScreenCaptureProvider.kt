package app.launcher

/** The module's ScreenCapture, built once by the registry. */
object ScreenCaptureProvider : ComponentPart({ ScreenCapture() })
