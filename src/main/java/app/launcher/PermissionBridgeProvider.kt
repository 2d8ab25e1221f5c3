package app.launcher

/** The module's PermissionBridge: the component's. */
object PermissionBridgeProvider : ComponentPart({ it.permissionBridge })
