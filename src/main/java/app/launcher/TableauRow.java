package app.launcher;

/** A row of the solver's tableau: a subject variable equal to a weighted sum of terms. */
public abstract class TableauRow {
    public final SolverConfig config;
    public SolverVariable subject;
    public Terms terms;
    public float objectiveValue;

    public TableauRow(SolverConfig config) {
        this.config = config;
    }

    /** Substitutes row into this one; flag tells whether the subject is dropped as well. */
    public abstract void combine(Tableau tableau, TableauRow row, boolean flag);

    public abstract void addVariable(SolverVariable variable);

    public abstract void clear();

    public abstract boolean isEmpty();

    /** The variable to pivot on next, skipping those whose id is set in excluded; null when none. */
    public abstract SolverVariable selectPivotRow(Tableau tableau, boolean[] excluded);
}
