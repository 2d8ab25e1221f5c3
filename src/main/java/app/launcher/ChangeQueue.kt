package app.launcher

/**
 * The changes the shown node publishes, kept until [flush] hands them to the [receiver]; [dirty]
 * marks that the home screen's pending node is already queued.
 */
class ChangeQueue {
    /** Takes the published changes. */
    fun interface Receiver {
        fun update(changes: List<Any>)
    }

    @JvmField val changes = ArrayList<Any>()
    @JvmField var dirty = false
    @JvmField var pendingNode: TreeNode? = null
    @JvmField var lastNode: TreeNode? = null
    @JvmField var queued: List<Any> = emptyList()
    lateinit var receiver: Receiver
    val attached get() = ::receiver.isInitialized

    /** Publishes a change of [item] in [node]'s list. */
    fun enqueue(item: LauncherItem, node: TreeNode) {
        lastNode = node
        changes.add(item)
        flush()
    }

    fun flush() {
        if (!attached || changes.isEmpty()) return
        val out = ArrayList(changes)
        changes.clear()
        receiver.update(out)
    }
}
