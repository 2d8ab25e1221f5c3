package app.launcher

/** Completes a Play-services task with its result (handed in by the task's owner). */
interface TaskSource {
    fun setResult(result: Any?)
}
