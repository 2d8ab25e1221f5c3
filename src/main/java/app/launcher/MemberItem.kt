package app.launcher

/** A credited name (text tile, view type 14): [prefix] name [emoji], in [textStyle], coloured by the colour resource [color] or else [gradientStart]. */
class MemberItem(
    component: AppComponent,
    private val textStyle: Int,
    private val name: String,
    private val emoji: String? = null,
    private val gradientStart: Int = 0,
    private val color: Int = 0,
    private val prefix: String? = null,
) : BaseItem(component, 14, ItemDefaults.defaultItemId()) {
    override fun bindView(holder: TileAdapter.TileViewHolder) {
        val text = (holder as TileAdapter.SectionHeaderViewHolder).headerText
        text.text = listOfNotNull(prefix, name, emoji).joinToString(" ")
        text.setTypeface(text.typeface, textStyle)
        text.setTextColor(if (color != 0) context.getColor(color) else gradientStart)
    }
}
