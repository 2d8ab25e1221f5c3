package app.launcher

/** A row a click only acts on once the pro check passes; otherwise the pro dialog shows. */
class PreferenceDialogRequest(private val binding: PreferenceBinding, private val id: Int,
                              private val dialogTag: Int, private val handler: () -> Any?) {
    /** True when the row may act. */
    fun check(): Boolean = PreferenceBinding.ensureEnabled(binding, id, dialogTag, handler)
}
