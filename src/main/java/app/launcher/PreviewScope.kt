package app.launcher

/** Where a preview load (loadPreview) reads the shared parts. */
interface PreviewScope {
    val appComponent: AppComponent
}
