package app.launcher

/** The module's RemoteConfig: the component's. */
object RemoteConfigProvider : ComponentPart({ it.remoteConfig })
