package app.launcher

/** The module's SesameIntegrationManager: the component's. */
object SesameIntegrationManagerProvider : ComponentPart({ it.sesame })
