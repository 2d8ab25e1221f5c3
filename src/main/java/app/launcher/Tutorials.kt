package app.launcher

/** The tutorials the home list can show. */
enum class TutorialKind { MOST_USED_EXPLANATION }

/** A tutorial shown on home, and the provider that builds its tile. */
class TutorialRequest(@JvmField val kind: TutorialKind, @JvmField val provider: TutorialProvider)

/** Decides whether a tutorial is due and builds its tile; the shown list ([Tutorials.provider]) is told of each one added or removed. */
interface TutorialProvider {
    fun shouldShow(kind: TutorialKind): Boolean
    fun createTutorial(kind: TutorialKind, params: TutorialHsi.Params): TutorialHsi
    fun onTutorialAdded(request: TutorialRequest) {}
    fun onTutorialRemoved(request: TutorialRequest) {}
}

/** The tutorials showing now: [request] adds a due one and removes one no longer due. */
class Tutorials {
    @JvmField val active = ArrayList<TutorialRequest>()
    @JvmField var provider: TutorialProvider? = null

    fun request(kind: TutorialKind, from: TutorialProvider) {
        val shown = active.firstOrNull { it.kind == kind }
        val due = from.shouldShow(kind)
        if (due && shown == null) {
            val request = TutorialRequest(kind, from)
            active += request
            provider?.onTutorialAdded(request)
        } else if (!due && shown != null) {
            active -= shown
            provider?.onTutorialRemoved(shown)
        }
    }
}
