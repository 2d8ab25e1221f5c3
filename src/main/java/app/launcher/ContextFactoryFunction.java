package app.launcher;

import android.content.Context;

/**
 * Factory that builds the device integration from the Context registered in the component entry.
 */
public final class ContextFactoryFunction extends LambdaBase implements Function2 {
    public static final ContextFactoryFunction instance = new ContextFactoryFunction();

    public ContextFactoryFunction() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        ComponentEntry componentEntry = (ComponentEntry) o;
        ResolveContext resolveContext = (ResolveContext) o1;
        // The second argument is not used by this factory.
        Context context = (Context) componentEntry.get(ComponentTypes.of(Context.class), null, null);
        // Device-specific variant if one applies, else the generic implementation
        return DeviceVendor.isPrimary ? new DeviceIntegration.PrimaryVendor(context)
                : DeviceVendor.isSecondary
                ? new DeviceIntegration.SecondaryVendor(context)
                : DeviceVendor.isTertiary ? new DeviceIntegration.TertiaryVendor(context)
                : new DeviceIntegration(context, null);
    }
}
