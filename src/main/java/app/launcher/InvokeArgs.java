package app.launcher;

/** What a click or toggle lambda is handed first: a row's arguments, or the dialog (ContentDialogPresenter) whose button was pressed; the swap and weather toggles read none of it. */
public interface InvokeArgs {
}
