package app.launcher

import android.content.Context
import android.graphics.Typeface
import android.view.View

/** Sheets built on DialogDsl with options of their own. */
class OptionSheets {
    /** The font picker sheet: its options also carry a typeface and a long-press action. */
    class FontPicker(context: Context, init: DialogDsl<FontOption>.Config.() -> Unit) :
        DialogDsl<FontOption>(context, init) {
        override fun newConfig(): Config = Builder()

        inner class Builder : Config() {
            fun addOption(
                id: FontOption,
                titleRes: Int = 0,
                title: CharSequence = this@FontPicker.context.getText(titleRes),
                summary: CharSequence? = null,
                typeface: Typeface? = null,
                onLongClick: ((View) -> Boolean)? = null,
            ) {
                addItem(2, id, title, summary, null, null, true)
                // The sheet's row applies the typeface and the long-press action.
                (items.last() as SheetRows.Choice<*>).also { it.typeface = typeface; it.onLongClick = onLongClick }
            }

            fun addHint(textRes: Int) = addMessage(textRes)

            fun markSelected(list: List<SheetRows.Item>, id: FontOption) = applySelectionTo(list, id)

            fun setOnSelect(@Suppress("UNUSED_PARAMETER") showIcon: Boolean, action: (Collection<FontOption>) -> Unit) {
                selectionListener = action
            }

            @Suppress("UNCHECKED_CAST")
            fun addButton(textRes: Int, action: Function1<*, *>) =
                addPositiveButton(this@FontPicker.context.getText(textRes), null, action as (View) -> Unit)
        }
    }
}
