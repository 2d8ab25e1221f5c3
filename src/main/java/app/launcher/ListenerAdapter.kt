package app.launcher

/** A sheet's selection listener for a single pick: hands the listener the one id chosen. */
class ListenerAdapter(private val listener: (Any?) -> Unit) : (Collection<Any?>) -> Unit {
    override fun invoke(ids: Collection<Any?>) = listener(ids.first())
}
