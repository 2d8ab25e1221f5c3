package app.launcher;

import java.util.ArrayList;

/** A solver variable: its id, its index among the nine strengths, and the rows it appears in. */
public class SolverVariable {
    public int id;
    public int index;
    public boolean inBasis;
    public final float[] coefficients = new float[9];
    public final ArrayList<TableauRow> rows = new ArrayList<>();

    /** Records that row holds this variable. */
    public final void addTo(TableauRow row) {
        if (!rows.contains(row)) rows.add(row);
    }
}
