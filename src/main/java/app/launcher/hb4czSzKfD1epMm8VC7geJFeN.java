package app.launcher;

/** The module that ServiceModuleDefinition fills: a ModuleScope under the names it reads. */
public final class hb4czSzKfD1epMm8VC7geJFeN extends ModuleScope {
    public final y258PNNSbBfaDvZGZtT4 Y99KmYmxAXsPEV;

    public hb4czSzKfD1epMm8VC7geJFeN() {
        this(new y258PNNSbBfaDvZGZtT4());
    }

    private hb4czSzKfD1epMm8VC7geJFeN(y258PNNSbBfaDvZGZtT4 registry) {
        super(registry);
        this.Y99KmYmxAXsPEV = registry;
    }

    public fy3ID7VzoZnUUSQNUEpRh5CuJp3 Y99KmYmxAXsPEV(boolean override, boolean createdAtStart) {
        return beanOptions(override, createdAtStart);
    }
}
