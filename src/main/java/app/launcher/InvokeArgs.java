package app.launcher;

/** What a row's click lambda is handed first, beside the clicked view; the swap toggle reads none of it. */
public interface InvokeArgs {
}
