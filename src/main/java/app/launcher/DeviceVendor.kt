package app.launcher

/** The device makers whose integration differs from the generic one; no maker's is written here, so every device takes the generic DeviceIntegration. */
object DeviceVendor {
    @JvmField val isPrimary = false
    @JvmField val isSecondary = false
    @JvmField val isTertiary = false
}
