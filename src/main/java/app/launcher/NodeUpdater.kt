package app.launcher

import android.os.Handler
import android.os.Looper

/** Reloads a node's items every minute while started (while an automation app that may change them is installed). */
class NodeUpdater(private val node: TreeNode) : Runnable {
    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        handler.removeCallbacks(this)
        handler.post(this)
    }

    fun stop() = handler.removeCallbacks(this)

    override fun run() {
        node.load()
        handler.postDelayed(this, 60_000)
    }
}
