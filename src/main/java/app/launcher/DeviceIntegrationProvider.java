/*
 * A two-argument factory that pulls the Android Context out of the component registry and builds
 * the device integration. It returns the vendor-specific variant for the first vendor flag that is
 * set, or the generic implementation when none is set.
 */
package app.launcher;

import android.content.Context;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class DeviceIntegrationProvider extends Lambda implements Function2 {
    public static final DeviceIntegrationProvider INSTANCE = new DeviceIntegrationProvider();

    public DeviceIntegrationProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object registryArg, Object contextArg) {
        // A ClassCastException follows if the caller passes arguments of any other types.
        ComponentRegistry registry = (ComponentRegistry) registryArg;
        ResolveContext resolveContext = (ResolveContext) contextArg;
        Context context = (Context) registry.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        // Device-specific variant if one applies, else the generic implementation
        return DeviceVendor.isPrimary ? new DeviceIntegration.PrimaryVendor(context)
                : DeviceVendor.isSecondary
                ? new DeviceIntegration.SecondaryVendor(context)
                : DeviceVendor.isTertiary ? new DeviceIntegration.TertiaryVendor(context)
                : new DeviceIntegration(context, null);
    }
}
