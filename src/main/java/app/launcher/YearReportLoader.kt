package app.launcher

import kotlinx.coroutines.CoroutineScope

/** The yearly usage stats entry's job: shows the year in review. */
class YearReportLoader(private val review: YearReview, @Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = review.show()
}
