/*
 * Builds the pop-up's tile list and reply field and registers itself on the session. AppPopUp.bind
 * reaches the field through reply.shown, which is set here at creation and cleared on dismiss.
 * Each layout pass places the dialog against the anchor.
 */
package app.launcher

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R

/** Shows an AppPopUp: its tiles in a list by the anchor, and the bound reply's text field. */
class AppPopUpDialog(host: LauncherHost, session: AppPopUp) :
    BaseDialog<AppPopUp>(host, session, R.layout.app_pop_up) {
    private val replyView: EditText = dialogView.findViewById(R.id.pop_up_reply)

    init {
        val list: RecyclerView = dialogView.findViewById(R.id.pop_up_list)
        list.layoutManager = LinearLayoutManager(host.activity)
        list.adapter = TileAdapter(session.component).also { it.items = session.items; session.adapter = it }
        session.reply.shown = this
        // A reply bound before the dialog existed is shown now, unfocused; with none bound,
        // showReply returns at once.
        showReply(false)
    }

    fun showReply(focus: Boolean) {
        val request = state.reply.current() ?: return
        replyView.visibility = View.VISIBLE
        replyView.hint = request.input.label
        AppUtilsKt.onImeAction(replyView, EditorInfo.IME_ACTION_SEND) {
            // Only a send that returns true closes the pop-up; a false result leaves it open.
            if (request.send(replyView.context, replyView.text)) host.appComponent.dialogManager.dismiss(state, false)
        }
        if (focus) {
            replyView.requestFocus()
            host.getInputMethodManager().showSoftInput(replyView, 0)
        }
    }

    override fun onGlobalLayout() {
        super.onGlobalLayout()
        // Centred under the anchor, kept on the screen.
        val maxX = (activityView.width - dialogView.width).coerceAtLeast(0).toFloat()
        // With the anchor at x 100 and a dialog 300 wide, 100 − 150 gives −50, which is clamped to
        // 0.
        dialogView.x = (state.anchor.x - dialogView.width / 2f).coerceIn(0f, maxX)
        dialogView.y = state.anchor.y.toFloat().coerceAtMost((activityView.height - dialogView.height).coerceAtLeast(0).toFloat())
    }

    override fun dismiss() {
        super.dismiss()
        state.adapter = null
        state.reply.shown = null
    }
}
