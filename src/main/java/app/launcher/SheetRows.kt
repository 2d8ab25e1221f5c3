package app.launcher

import android.graphics.drawable.Drawable
import android.view.View

/** The rows of a DialogDsl sheet; index is the row's position, layout its view type. */
object SheetRows {
    abstract class Item(@JvmField val index: Int, @JvmField val layout: Int)

    class Button(@JvmField val text: CharSequence, index: Int, layout: Int, @JvmField val onClick: ((View) -> Unit)?) :
        Item(index, layout)

    class Message(@JvmField val text: CharSequence, index: Int, layout: Int) : Item(index, layout)

    /** A selectable row: loader gives its icon, onTap hears (row view, selected) on each tap. */
    class Choice<ItemId> @JvmOverloads constructor(
        @JvmField val title: CharSequence?, @JvmField val subtitle: CharSequence?,
        @JvmField val loader: (suspend () -> Any?)?, @JvmField val onTap: ((View, Boolean) -> Unit)?,
        index: Int, @JvmField val itemId: ItemId, @JvmField val enabled: Boolean, layout: Int,
        @JvmField val radio: Boolean, @JvmField val selected: Boolean = false,
    ) : Item(index, layout) {
        @JvmField var drawable: Drawable? = null
        /** The font picker's rows: the title's typeface and a long-press action. */
        @JvmField var typeface: android.graphics.Typeface? = null
        @JvmField var onLongClick: ((View) -> Boolean)? = null

        fun selectedCopy() = Choice(title, subtitle, loader, onTap, index, itemId, enabled, layout, radio, true)
            .also { it.typeface = typeface; it.onLongClick = onLongClick }
    }
}
