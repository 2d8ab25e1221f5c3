package app.launcher

import kotlinx.coroutines.launch

/** A dialog that tells why [appPermission] is needed; its button asks for it through [bridge], and once granted the flow that asked goes on ([onGranted]). */
class PermissionRequestDialog(bridge: PermissionBridge, messageRes: Int, appPermission: String, onGranted: (() -> Unit)? = null) :
    ContentDialog(bridge.component.context, false, { builder ->
        builder.setMessage(messageRes)
        builder.setPositiveButton(dralalio.launcher.R.string.button_grant_permission) { _, _ ->
            bridge.component.launch { if (bridge.requestPermission(appPermission) == PermissionResult.GRANTED) onGranted?.invoke() }
        }
    })
