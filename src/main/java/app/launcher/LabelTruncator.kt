package app.launcher

import java.text.Normalizer

/**
 * Turns an app label into the form it is sorted and searched by: accents stripped (unless kept) and
 * everything before the first letter or digit cut off, so "  «Émail" sorts as "Email".
 */
class LabelTruncator(component: AppComponent) {
    private val accents = Regex("\\p{Mn}+")

    fun truncate(label: CharSequence, keepAccents: Boolean = false): String {
        var text = label.toString()
        if (!keepAccents) text = accents.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "")
        val start = text.indexOfFirst { it.isLetterOrDigit() }
        return if (start < 0) text.trim() else text.substring(start).trim()
    }

    /** The drawer tile of [tile]'s item under the header of its sort letter (the first letter of its truncated label). */
    fun wrap(component: AppComponent, tile: DrawerItem): BaseItem =
        DrawerItem(component, tile.viewType, tile.item, HeaderItem(null, truncate(tile.item.label).take(1).uppercase()))
}
