package app.launcher

import android.view.View

/** A prompt card on home (view type 3) for one of the presenter's requests: its text, icon and button; a tap runs the button's action, then the presenter drops the card once it is no longer due. */
class PromptHsi(owner: AppComponent, @JvmField val request: OnboardingPresenter.Request) :
    BaseItem(owner, 3, ItemDefaults.defaultItemId()), HomeHsi {
    private val info = request.source.createPrompt(request.type, OnboardingStep.Builder(owner))

    override fun type() = HsiOrder.TUTORIAL
    override fun position() = 1 + request.type.ordinal

    override fun bindView(viewHolder: TileAdapter.TileViewHolder) {
        val holder = viewHolder as TileAdapter.InfoViewHolder
        holder.headerText.text = info.title ?: context.getText(info.titleRes)
        holder.iconImageView.setImageDrawable(info.icon ?: if (info.iconRes == 0) null else context.getDrawable(info.iconRes))
        holder.actionText.text = info.buttonText ?: if (info.buttonRes == 0) "" else context.getText(info.buttonRes)
    }

    override fun onTileClick(viewItem: TileAdapter.TileViewHolder, view: View) {
        info.onClick.invoke(info, view)
        // Asked again: a prompt the action made no longer due (e.g. the media tutorial's "got it") leaves home.
        owner.onboardingPresenter.show(request.type, request.source)
    }

    companion object {
        /** Shows a card for each request the presenter holds and drops the others. */
        @JvmStatic fun sync(home: HomeScreenView) {
            val active = home.context.onboardingPresenter.active
            home.children.filter { it is PromptHsi && it.request !in active }.forEach { home.setHsiPresent(it, false) }
            for (request in active)
                if (home.children.none { it is PromptHsi && it.request === request }) home.setHsiPresent(PromptHsi(home.context, request), true)
        }
    }
}
