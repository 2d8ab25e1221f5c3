package app.launcher

import android.content.Context

/** The device integration the DI module registers under ContextFactory: the generic one, and a subclass per maker (DeviceVendor). */
@Suppress("UNUSED_PARAMETER")
open class DeviceIntegration(context: Context, marker: Any?) {
    class PrimaryVendor(context: Context) : DeviceIntegration(context, null)
    class SecondaryVendor(context: Context) : DeviceIntegration(context, null)
    class TertiaryVendor(context: Context) : DeviceIntegration(context, null)
}
