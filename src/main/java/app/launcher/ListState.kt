package app.launcher

/** Names a change of [ItemRepository]: the screen it is for ([target], 0 is home) and the list or slot that changed ([kind]). */
class ListState(@JvmField val target: Int, @JvmField val kind: Int)
