package app.launcher;

/** The registry of the module ServiceModuleDefinition fills, under the names it calls. */
public final class y258PNNSbBfaDvZGZtT4 extends DefinitionRegistry {
    public static void lAWSyCdIKKjuh9Sg41eGi(y258PNNSbBfaDvZGZtT4 registry, OotkQWnpuCAmZ1827rhks<?> definition, boolean forceOverride, int mask) {
        register$default(registry, definition, forceOverride, mask);
    }
}
