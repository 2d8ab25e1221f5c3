package app.launcher

/** The module's IdleGate: the component's. */
object IdleGateProvider : ComponentPart({ it.delayer })
