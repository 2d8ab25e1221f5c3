/*
 * Shows an item's details in a dialog with two lists, its icon and an editable header that can
 * rename the item. The init block wires the views, and the first time the header gains focus it
 * adds the text, IME and restore listeners. The shared fields originalName, editListening and
 * modified link that focus listener, the companion's updateButtons and saveAndDismiss. The
 * dialog's y is recomputed from the anchor and its current height on every layout change, in
 * updateLayout and in onGlobalLayout.
 */
package app.launcher

import android.text.Editable
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.ui.MaxLinearLayout
import kotlinx.coroutines.launch

class DetailsDialog(
  host: LauncherHost, state: DialogState) : BaseDialog<DialogState>(host, state, R.layout.details_dialog) {

  val iconImageView = dialogView.findViewById<ImageView>(R.id.icon_image_view)
  val headerTextView = dialogView.findViewById<EditText>(R.id.header_text_view)
  val infoButton: View = dialogView.findViewById<View>(R.id.info_button)
  val restoreButton: View = dialogView.findViewById<View>(R.id.restore_button)
  val presenter: DetailsPresenter = state.presenter
  val item = presenter.asItem
  /**
   * Stays empty until the header first gains focus; after that it holds the header text of that
   * moment, which is what the restore button puts back.
   */
  var originalName: String = ""
  /**
   * Set once, on the first focus gain. saveAndDismiss only considers a rename when this is true.
   */
  var editListening: Boolean = false
  /**
   * Last state that updateButtons applied, so the button animations run only when the state flips.
   */
  var modified: Boolean = false

  init {
    val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
    // Both lists use the same host, dialog and state; the adapters differ only in the last flag.
    recyclerView.adapter = DetailsAdapter(host, this, state, false)
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    val otherRecyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view_2)
    otherRecyclerView.adapter = DetailsAdapter(host, this, state, true)
    otherRecyclerView.layoutManager = LinearLayoutManager(otherRecyclerView.context)

    contentView.visibility = View.VISIBLE
    dialogView.visibility = View.VISIBLE

    (dialogView as MaxLinearLayout).setMaxHeight(host.layoutHelper.maxHeight())
    // Decides whether the icon responds to taps and whether the header can take focus for
    // renaming.
    val customizable = item.isCustomizable()
    // Load the icon asynchronously
    scope.launch {
      iconImageView.setImageDrawable(item.fetchIcon())
    }
    if (customizable) {
      iconImageView.setOnClickListener {
        // The pending dialogs are cleared and the current one dismissed before the icon pack is
        // checked, so with no icon pack set the tap only closes the dialog.
        host.appComponent.dialogManager.pending.clear(); host.appComponent.dialogManager.dismissCurrent(false)
        // The icon editor picks from the chosen icon pack.
        host.appComponent.iconShapeManager.iconPackPackage?.let { CustomIconItem(host.appComponent, IconSource(host.activity, it), item).run { host.appComponent.itemController.show(this); refresh() } }
        Analytics.logEvent(host.appComponent.analytics, "details_edit_icon", null, 2)
      }
    }

    val jumpable = item is EditableDetailsItem
    // INVISIBLE rather than GONE keeps the button's space in the layout for items that are not
    // EditableDetailsItem.
    infoButton.visibility = if (jumpable) View.VISIBLE else View.INVISIBLE
    if (jumpable) {
      infoButton.setOnClickListener {
        item.onDrawingBounds(host.appComponent, AppUtilsKt.getScreenBounds(it), AnimUtils.optionsFor(it))
      }
    }

    // Runs after every layout pass, because offsetY needs the dialog's current height.
    dialogView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
      val y = host.layoutHelper.offsetY(state.anchor.y, dialogView.height)
      dialogView.y = y.toFloat()
    }

    headerTextView.setText(item.label)
    headerTextView.typeface = host.appComponent.fontManager.fontSet.pick(false, true)

    headerTextView.isClickable = customizable
    headerTextView.isFocusable = customizable
    headerTextView.setRawInputType(InputType.TYPE_CLASS_TEXT)

    // Activate editing when we gain focus the first time
    headerTextView.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        // The listeners are added only on the first focus gain; without this guard each later
        // focus would add another TextWatcher.
        if (!editListening) {
          editListening = true

          headerTextView.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(text: Editable) {
              updateButtons(this@DetailsDialog)
            }
          })
          AppUtilsKt.onImeAction(headerTextView, EditorInfo.IME_ACTION_DONE) {
            saveAndDismiss()
          }
          restoreButton.setOnClickListener {
            host.getInputMethodManager().hideSoftInputFromWindow(contentView.windowToken, 0)
            // Putting back originalName also makes the TextWatcher call updateButtons, so the
            // buttons swap back.
            headerTextView.text = Editable.Factory.getInstance().newEditable(originalName)
            updateButtons(this)
          }

          // The header text at first focus, normally item.label from the setText above, becomes
          // both the restore target and the hint.
          scope.launch {
            originalName = headerTextView.text.toString()
            headerTextView.hint = originalName
            updateButtons(this@DetailsDialog)
          }
        }
      } else {
        // Focus loss hides the keyboard through the decor view's window token; both the view and
        // the token may be null.
        val view = host.activity.window.peekDecorView()
        view?.windowToken?.let {
          host.getInputMethodManager().hideSoftInputFromWindow(it, 0)
        }
      }
    }
  }

  override fun updateLayout(event: LayoutEvent) {
    (dialogView as MaxLinearLayout).setMaxHeight(host.layoutHelper.maxHeight())
    dialogView.y = host.layoutHelper.offsetY(state.anchor.y, dialogView.height).toFloat()
  }

  override fun saveAndDismiss() {
    if (editListening) {
      // Names are only applied if they differ
      val label = headerTextView.text.toString()
      // Example: item.label "Mail" and the user clears the field, so label is "" and a rename with
      // null is made. If the user types "Mail" again, no request is made.
      if (label != item.label) {
        if (label.isEmpty() || label == headerTextView.hint) {
          RenameRequest(host, item, null)
        } else {
          RenameRequest(host, item, label)
        }
        Analytics.logEvent(host.appComponent.analytics, "details_rename", null, 2)
      }
    }
    dragLayout?.animate()?.alpha(0f)?.scaleX(0.9f)?.scaleY(0.9f)
        ?.setInterpolator(AnimUtils.decelerate)?.setDuration(100L)

    // The dialog is marked as dismissing and leaves dragLayout's list right away, while the pop
    // layout is dismissed only when the scrim animation ends.
    dismissing = true
    dragLayout?.dialogs?.remove(this)
    AnimUtils.animateOut(scrimView).withEndAction {
      (activityView.popLayout as ActivityPopLayout).dismiss()
    }
  }

  override fun onGlobalLayout() {
    super.onGlobalLayout()

    dialogView.y = host.layoutHelper.offsetY(state.anchor.y, dialogView.height).toFloat()

    dragLayout?.let {
      it.scaleX = 0.8f
      it.scaleY = 0.8f
      it.alpha = 0f
      it.pivotX = it.width / 2f
      // The pivot sits at the anchor's y, so the dialog grows from 0.8 scale toward the anchor
      // point.
      it.pivotY = state.anchor.y.toFloat()
      it.animate().scaleX(1f).scaleY(1f).alpha(1f)
          .setInterpolator(AnimUtils.accelerate).setDuration(300L)
    }
  }

  companion object {
    @JvmStatic
    fun updateButtons(dialog: DetailsDialog) {
      // Swap the info and restore buttons when the name differs from the original
      val modified = dialog.headerTextView.text.toString() != dialog.originalName
      // Example: with originalName "Mail" and text "Mai", modified becomes true, so restore fades
      // in and info fades out and then becomes GONE. Typing "Mail" again runs the other branch.
      if (dialog.modified != modified) {
        dialog.modified = modified
        if (modified) {
          dialog.infoButton.isClickable = false
          dialog.restoreButton.isClickable = true
          dialog.restoreButton.visibility = View.VISIBLE
          dialog.restoreButton.animate().alpha(1f).rotation(0f).setDuration(250L).setInterpolator(AnimUtils.decelerate)
          dialog.infoButton.animate().alpha(0f)
              .setDuration(250L)
              .setInterpolator(AnimUtils.decelerate)
              .withEndAction {
                dialog.infoButton.visibility = View.GONE
              }
        } else {
          dialog.infoButton.isClickable = true
          dialog.restoreButton.isClickable = false
          // Visibility is set again here because the earlier end action left the info button GONE.
          dialog.infoButton.visibility = if (dialog.item is EditableDetailsItem) View.VISIBLE else View.INVISIBLE
          dialog.infoButton.animate().alpha(1f).setDuration(250L).setInterpolator(AnimUtils.decelerate)
          dialog.restoreButton.animate()
              .setDuration(250L)
              .alpha(0f)
              .rotation(-360f)
              .setInterpolator(AnimUtils.decelerate)
              .withEndAction {
                dialog.restoreButton.visibility = View.INVISIBLE
              }
        }
      }
    }
  }
}
