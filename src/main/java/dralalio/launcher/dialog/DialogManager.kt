/*
 * Keeps one visible presenter in a LiveData, plus a stack of earlier presenters to bring back.
 * show hides the current presenter before publishing the new one, and can save it. dismiss clears
 * the current presenter and restores the most recently saved one. showAndAwait runs a content
 * dialog inside a coroutine that resumes with the close result, and the builder helpers all route
 * through show.
 */
package dralalio.launcher.dialog

import android.content.Context
import app.launcher.ContentDialog
import androidx.lifecycle.MutableLiveData
import app.launcher.DialogResult
import app.launcher.LauncherHost
import common.ManagerComponent
import app.launcher.PresenterView
import app.launcher.DialogDsl
import java.util.Deque
import java.util.LinkedList
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class DialogManager(val context: Context) : ManagerComponent {
	val current = MutableLiveData<PresenterView?>()
	val pending: Deque<PresenterView> = LinkedList()

	fun show(presenter : PresenterView, queue : Boolean = false) {
		if (queue)
			// push adds to the front and poll below takes from the front, so queued presenters
			// return newest first.
			current.value?.let { pending.push(it) }
		current.value?.hide()
		current.value = presenter
	}

	fun showContent(cancelable: Boolean = true, queue: Boolean = false, builderBlock : ContentDialog.Builder.() -> Unit) =
		show(ContentDialog(context, cancelable, builderBlock), queue)

	fun <ItemId> showSheet(queue: Boolean = false, builderBlock : DialogDsl<ItemId>.Config.() -> Unit) =
		show(DialogDsl<ItemId>(context, builderBlock), queue)

	fun isShowing() : Boolean {
		return current.value != null
	}

	fun dismiss(presenter: PresenterView?, cancelableOnly: Boolean) : Boolean {
		val active = current.value ?: return false
		// A null presenter matches whatever is active, which is how dismissCurrent works.
		if (presenter != null && presenter != active)
			return false
		if (cancelableOnly && !active.isCancelable)
			return false

		active.hide()
		current.value = null
		// With nothing queued, current stays null.
		pending.poll()?.let { current.value = it }
		return true
	}

	fun dismissCurrent(cancelableOnly: Boolean) : Boolean =
		dismiss(null, cancelableOnly)

	suspend fun showAndAwait(
		cancelable: Boolean = true,
		queue: Boolean = false,
		builderBlock: ContentDialog.Builder.() -> Unit
	): DialogResult =
		withTimeoutOrNull(300_000L) {
			suspendCancellableCoroutine<DialogResult> {
				val dialog = ContentDialog(context, cancelable) { builder -> builder.builderBlock(); builder.setOnDialogClosed { _, result -> it.resume(result) } }

				// Cancellation, including the timeout, passes cancelableOnly false, so even a
				// non-cancelable dialog is closed.
				it.invokeOnCancellation { dismiss(dialog, false) }
				show(dialog, queue)
			}
		} ?: DialogResult.NEUTRAL

	// Applies the host's state only when it is not 5 and the presenter's state is unset (0) or already equal.
	@Suppress("NOTHING_TO_INLINE")
	inline fun updateState(host: LauncherHost, presenter: PresenterView) {
		val state = presenter.state
		val desired = host.state
		if (desired == 5 || state != 0 && state != desired)
			return

		presenter.state = desired
		host.attach(presenter.createPresenter(host))
	}

	companion object
}
