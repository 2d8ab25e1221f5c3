package app.launcher

import kotlinx.coroutines.launch

/** A dialog that tells why [appPermission] is needed; its button asks for it through [bridge]. */
class PermissionRequestDialog(bridge: PermissionBridge, messageRes: Int, appPermission: String) :
    ContentDialog(bridge.component.context, false, { builder ->
        builder.setMessage(messageRes)
        builder.setPositiveButton(dralalio.launcher.R.string.button_grant_permission) { _, _ ->
            bridge.component.launch { bridge.requestPermission(appPermission) }
        }
    })
