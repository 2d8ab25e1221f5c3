package app.launcher

/** The prompt cards the home list shows: [show] adds a due prompt and removes one no longer due, then tells the [listener] (the home list). */
class OnboardingPresenter {
    /** A prompt showing now and the source that builds its card. */
    class Request(@JvmField val type: PromptType, @JvmField val source: PromptSource)

    @JvmField val active = ArrayList<Request>()
    @JvmField var listener: (() -> Unit)? = null

    fun show(type: PromptType, source: PromptSource) {
        val shown = active.firstOrNull { it.type == type }
        val due = source.shouldShow(type)
        if (due && shown == null) active += Request(type, source)
        // Only the source's own card leaves: another source's card of this type (the next changelog) stays.
        else if (!due && shown != null && shown.source === source) active -= shown
        else return
        listener?.invoke()
    }
}
