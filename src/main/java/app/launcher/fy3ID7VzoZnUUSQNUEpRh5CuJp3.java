package app.launcher;

/** Options of one definition, as a module hands them out. */
public final class fy3ID7VzoZnUUSQNUEpRh5CuJp3 {
    public final boolean override;
    public final boolean createdAtStart;

    public fy3ID7VzoZnUUSQNUEpRh5CuJp3(boolean override, boolean createdAtStart) {
        this.override = override;
        this.createdAtStart = createdAtStart;
    }
}
