package app.launcher

import android.view.View

/** A tutorial card on home (view type 3): its text, icon and "got it" action; a tap dismisses it for good. */
class TutorialHsi(
        params: Params,
        private val text: Int,
        private val icon: Int = 0,
        @Suppress("UNUSED_PARAMETER") style: Int = 0,
        private val onDismiss: (TutorialHsi, View) -> Unit
) : BaseItem(params.context, 3, ItemDefaults.defaultItemId()), HomeHsi {
    /** What a provider gets to build the tile of [request]. */
    class Params(@JvmField val context: AppComponent, @JvmField val request: TutorialRequest)

    private val request = params.request
    val kind get() = request.kind

    override fun type() = HsiOrder.TUTORIAL
    override fun position() = kind.ordinal

    override fun bindView(viewHolder: TileAdapter.TileViewHolder) {
        val holder = viewHolder as TileAdapter.InfoViewHolder
        holder.headerText.setText(text)
        holder.iconImageView.setImageDrawable(if (icon == 0) null else context.getDrawable(icon))
        holder.actionText.setText(dralalio.launcher.R.string.tutorial_got_it)
    }

    override fun onTileClick(viewItem: TileAdapter.TileViewHolder, view: View) {
        onDismiss(this, view)
        owner.tutorials.active.remove(request)
        owner.tutorials.provider?.onTutorialRemoved(request)
    }
}
