package app.launcher

// The Kotlin forms of DialogDsl.Config's static setters: the arguments left out take their defaults.

/** A radio item titled [titleRes], with the message [messageRes] under it when given. */
fun <T> DialogDsl<T>.Config.addItem(id: T, titleRes: Int, messageRes: Int = 0) =
    DialogDsl.Config.addRadioItem(this, id, titleRes, null, messageRes, null, null, null, true, 4 or 16, null)

/** [listener] gets the picked ids; the sheet closes on a pick unless [dismissOnPick] is false. */
fun <T> DialogDsl<T>.Config.selectionListener(dismissOnPick: Boolean = true, listener: (Collection<T>) -> Unit) =
    DialogDsl.Config.setSelectionListener(this, dismissOnPick, false, listener, 2, null)

fun DialogDsl<*>.Config.addNegativeButton(textRes: Int) = DialogDsl.Config.addNegativeButton(this, textRes, null, 0, null)

/** Back closes the sheet. */
fun DialogDsl<*>.Config.dismissOnBack() {
    cancelable = true
}

/** A row with no selection mark: the icon [getter] loads, the title [titleRes] and the message [messageRes]. */
fun DialogDsl<*>.Config.addItem(id: Any?, getter: suspend () -> Any?, titleRes: Int, messageRes: Int) {
    items += SheetRows.Choice(context.getText(titleRes), context.getText(messageRes), getter, null, items.size, id,
        true, dralalio.launcher.R.layout.dialog_sheet_tile_no_selection_indicator, false)
}
