package app.launcher;

/** The variables of a row with their coefficients. */
public interface Terms {
    int size();

    SolverVariable get(int i);

    float coefficient(int i);
}
