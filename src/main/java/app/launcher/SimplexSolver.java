/*
 * Holds a growable list of SolverVariable rows, each with a nine-entry coefficient vector, and
 * acts as a TableauRow whose operations edit that list. addVariable and insertRow add variables
 * and set their inBasis flag, while removeRow drops one and clears the flag. combine folds another
 * row's subject into the variables of that row's terms, then removes the subject. selectPivotRow
 * picks the smallest vector, compared from index 8 down, among those whose highest non-zero entry
 * is negative. The single scratchRow is a shared view whose variable is overwritten by combine,
 * addVariable, selectPivotRow and toString.
 */
package app.launcher;

import java.util.Arrays;
import java.util.Comparator;

public class SimplexSolver extends TableauRow {
    public int capacity;
    /**
     * Only the first size entries are live; later slots may still hold old references.
     */
    public SolverVariable[] rows;
    public Row scratchRow;
    public int size;
    /**
     * Scratch buffer used only while re-sorting rows inside insertRow.
     */
    public SolverVariable[] sortedRows;

    /**
     * Wraps one variable for printing; compareTo takes a SolverVariable argument and orders by the
     * difference of ids.
     */
    public class Row implements Comparable {
        public SolverVariable variable;

        public Row(SimplexSolver simplexSolver) {
        }

        @Override // java.lang.Comparable
        public int compareTo(Object o) {
            return this.variable.id - ((SolverVariable) o).id;
        }

        @Override // java.lang.Object
        public String toString() {
            // Prints all nine coefficients and then the variable, e.g. "[ 0.0 1.0 0.0 ... ] "
            // followed by the variable's own text; a null variable prints "[ ] null".
            String terms = "[ ";
            if (this.variable != null) {
                for (int i = 0; i < 9; i++) {
                    terms = TextAndMathHelpers.builderOf(terms).append(this.variable.coefficients[i]).append(" ").toString();
                }
            }
            StringBuilder sb = TextAndMathHelpers.builderOf(terms, "] ");
            sb.append(this.variable);
            return sb.toString();
        }
    }

    public SimplexSolver(SolverConfig solverConfig) {
        super(solverConfig);
        this.capacity = 128;
        this.rows = new SolverVariable[128];
        this.sortedRows = new SolverVariable[128];
        this.size = 0;
        this.scratchRow = new Row(this);
    }

    /**
     * Folds the subject of tableauRow into each of its terms, then drops the subject row. A null
     * subject leaves everything unchanged.
     */
    @Override
    public void combine(Tableau tableau, TableauRow tableauRow, boolean flag) {
        SolverVariable solverVariable = tableauRow.subject;
        if (solverVariable == null) {
            return;
        }
        Terms terms = tableauRow.terms;
        int count = terms.size();
        for (int i = 0; i < count; i++) {
            SolverVariable termVariable = terms.get(i);
            float coefficient = terms.coefficient(i);
            Row row = this.scratchRow;
            row.variable = termVariable;
            boolean inBasis = termVariable.inBasis;
            boolean insert = true;
            // A term already in the list gets the subject's vector times coefficient added in
            // place, with results below 1e-4 in magnitude snapped to 0; e.g. 0.5 + 2 × -0.25 =
            // 0.0. If all nine entries end at zero, the term is removed.
            if (inBasis) {
                boolean allZero = true;
                for (int k = 0; k < 9; k++) {
                    SolverVariable target = row.variable;
                    float[] values = target.coefficients;
                    float previous = values[k];
                    float[] subjectValues = solverVariable.coefficients;
                    values[k] = previous + (subjectValues[k] * coefficient);
                    if (Math.abs(values[k]) < 1.0E-4f) {
                        row.variable.coefficients[k] = 0.0f;
                    } else {
                        allZero = false;
                    }
                }
                if (allZero) {
                    SimplexSolver.this.removeRow(row.variable);
                }
                // The term is already in the list, so it is not inserted again.
                insert = false;
            } else {
                // A term not in the list has its vector overwritten by the subject's vector scaled
                // by coefficient; e.g. 3 × 2e-5 = 6e-5 falls below 1e-4 and becomes 0. The term is
                // then inserted.
                for (int k = 0; k < 9; k++) {
                    float value = solverVariable.coefficients[k];
                    if (value != 0.0f) {
                        float scaled = value * coefficient;
                        if (Math.abs(scaled) < 1.0E-4f) {
                            scaled = 0.0f;
                        }
                        row.variable.coefficients[k] = scaled;
                    } else {
                        row.variable.coefficients[k] = 0.0f;
                    }
                }
            }
            if (insert) {
                insertRow(termVariable);
            }
            // The objective gains tableauRow's objective times each term's coefficient.
            this.objectiveValue += tableauRow.objectiveValue * coefficient;
        }
        // The subject goes only after every term is processed; if it was never in the list,
        // nothing changes and its inBasis flag is left as it was.
        removeRow(solverVariable);
    }

    public final void removeRow(SolverVariable solverVariable) {
        // Linear search by identity that removes only the first match, shifting later entries one
        // slot left so their order is kept. It then shrinks size and clears inBasis.
        for (int i = 0; i < this.size; i++) {
            if (this.rows[i] == solverVariable) {
                while (true) {
                    int count = this.size;
                    if (i < count - 1) {
                        SolverVariable[] variables = this.rows;
                        variables[i] = variables[i + 1];
                        i++;
                    } else {
                        this.size = count - 1;
                        solverVariable.inBasis = false;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void addVariable(SolverVariable solverVariable) {
        // Resets the vector to a unit vector at the variable's index, e.g. index 2 gives [0, 0, 1,
        // 0, 0, 0, 0, 0, 0], so index must lie in 0..8.
        this.scratchRow.variable = solverVariable;
        Arrays.fill(solverVariable.coefficients, 0.0f);
        solverVariable.coefficients[solverVariable.index] = 1.0f;
        insertRow(solverVariable);
    }

    public final void insertRow(SolverVariable solverVariable) {
        int i = this.size;
        // When full, rows doubles in length and sortedRows becomes twice the new length; e.g. 128
        // slots grow to 256 and 512.
        if (i + 1 > this.rows.length) {
            SolverVariable[] oldRows = this.rows;
            SolverVariable[] newRows = Arrays.copyOf(oldRows, oldRows.length * 2);
            this.rows = newRows;
            this.sortedRows = Arrays.copyOf(newRows, newRows.length * 2);
        }
        SolverVariable[] current = this.rows;
        int index = this.size;
        current[index] = solverVariable;
        int count = index + 1;
        this.size = count;
        if (count > 1 && current[count - 1].id > solverVariable.id) {
            // Keep the rows ordered by variable id
            int sortedCount;
            int j = 0;
            while (true) {
                sortedCount = this.size;
                if (j >= sortedCount) {
                    break;
                }
                this.sortedRows[j] = this.rows[j];
                j++;
            }
            Arrays.sort(this.sortedRows, 0, sortedCount, new Comparator() {
                @Override // java.util.Comparator
                public int compare(Object first, Object second) {
                    return ((SolverVariable) first).id - ((SolverVariable) second).id;
                }
            });
            for (int k = 0; k < this.size; k++) {
                this.rows[k] = this.sortedRows[k];
            }
        }
        // Marks the variable as held and then passes this solver to the variable's addTo.
        solverVariable.inBasis = true;
        solverVariable.addTo(this);
    }

    @Override
    public void clear() {
        // Only the count and objective are reset; variables previously held keep inBasis true, and
        // the array slots keep their references.
        this.size = 0;
        this.objectiveValue = 0.0f;
    }

    @Override
    public boolean isEmpty() {
        return this.size == 0;
    }

    // The first usable row must have a negative highest non-zero coefficient;
    // later rows replace it when they compare smaller from the highest coefficient down.
    @Override
    public SolverVariable selectPivotRow(Tableau tableau, boolean[] excluded) {
        // excluded is indexed by variable id, so it must be longer than the largest id present.
        int best = -1;
        for (int i = 0; i < this.size; i++) {
            SolverVariable[] variables = this.rows;
            SolverVariable solverVariable = variables[i];
            if (!excluded[solverVariable.id]) {
                this.scratchRow.variable = solverVariable;
                if (best == -1) {
                    boolean negative = false;
                    for (int k = 8; k >= 0; k--) {
                        float value = this.scratchRow.variable.coefficients[k];
                        if (value > 0.0f) {
                            break;
                        } else if (value < 0.0f) {
                            negative = true;
                            break;
                        }
                    }
                    if (!negative) {
                        continue;
                    }
                } else {
                    // A later row replaces the best one if, at the first index from 8 down where
                    // the two differ, its value is smaller. Every replacement therefore also has a
                    // negative highest non-zero entry; e.g. with the best at (index 8 = 0, index 7
                    // = -2), a row with (0, -3) wins, and full ties keep the earlier row.
                    SolverVariable bestVariable = variables[best];
                    boolean smaller = false;
                    for (int k = 8; k >= 0; k--) {
                        float bestValue = bestVariable.coefficients[k];
                        float value = this.scratchRow.variable.coefficients[k];
                        if (value == bestValue) {
                            continue;
                        }
                        if (value < bestValue) {
                            smaller = true;
                        }
                        break;
                    }
                    if (!smaller) {
                        continue;
                    }
                }
                best = i;
            }
        }
        // Returns null when the list is empty, every row is excluded, or no row has a negative
        // highest non-zero entry.
        if (best == -1) {
            return null;
        }
        return this.rows[best];
    }

    @Override // java.lang.Object
    public String toString() {
        // Produces " goal -> (objective) : " followed by each row's text and a space.
        StringBuilder sb = TextAndMathHelpers.builderOf("", " goal -> (");
        sb.append(this.objectiveValue);
        sb.append(") : ");
        String s = sb.toString();
        for (int i = 0; i < this.size; i++) {
            // Overwrites scratchRow.variable as a side effect.
            this.scratchRow.variable = this.rows[i];
            s = TextAndMathHelpers.builderOf(s).append(this.scratchRow).append(" ").toString();
        }
        return s;
    }
}
