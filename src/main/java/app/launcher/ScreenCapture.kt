package app.launcher

/** The screen-capture part the DI module registers; "/screenshot" captures through ScreenshotCapture, and no caller reads a member of this part. */
class ScreenCapture
