package app.launcher;

/** Options of one definition, as a module hands them out. */
public final class BeanOptions {
    public final boolean override;
    public final boolean createdAtStart;

    public BeanOptions(boolean override, boolean createdAtStart) {
        this.override = override;
        this.createdAtStart = createdAtStart;
    }
}
