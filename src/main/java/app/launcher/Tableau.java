package app.launcher;

/** The system of rows a solver works on. */
public class Tableau {
}
