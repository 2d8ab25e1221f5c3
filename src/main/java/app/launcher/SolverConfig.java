package app.launcher;

/** The settings the rows of one solver share. */
public class SolverConfig {
}
