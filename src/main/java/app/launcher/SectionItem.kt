package app.launcher

/** A section title tile (view type 8) showing the string [titleRes]. */
class SectionItem(component: AppComponent, private val titleRes: Int) : BaseItem(component, 8, ItemDefaults.defaultItemId()) {
    override fun bindView(holder: TileAdapter.TileViewHolder) {
        (holder as TileAdapter.SectionHeaderViewHolder).headerText.setText(titleRes)
    }
}
