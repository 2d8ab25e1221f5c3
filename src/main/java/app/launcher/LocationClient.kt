package app.launcher

/** A Play-services API client (handed in): runs an [ApiCall] of a kind (0 reads) and gives back its [TaskResult]. */
interface LocationClient {
    fun execute(kind: Int, call: ApiCall): Any
}
