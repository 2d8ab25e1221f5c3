package app.launcher

/** The module's network client (the ApiClient): the component's. */
object NetworkClientProvider : ComponentPart({ it.apiClient })
