package app.launcher

/** The module's BillingClientWrapper: the component's. */
object BillingClientWrapperProvider : ComponentPart({ it.stateStore })
