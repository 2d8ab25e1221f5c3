package app.launcher

/** The module's IconLoadingState: the component's. */
object IconLoadingStateProvider : ComponentPart({ it.iconLoadingState })
