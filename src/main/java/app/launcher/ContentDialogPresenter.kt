package app.launcher

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import dralalio.launcher.R
import dralalio.launcher.ui.DialogButtonLabel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Shows a ContentDialog as a bottom sheet: icon, title, message (messageText, else checkBoxText; with
 * clickable spans when messageClickable or checkBoxChecked; a check box instead when it gates a disabled positive button),
 * image, content layout and buttons; tells its close listener how it closed.
 */
class ContentDialogPresenter(host: LauncherHost, dialog: ContentDialog) :
    BottomSheetDialogBase<ContentDialog>(host, dialog, R.layout.dialog_content), InvokeArgs {
    @JvmField val context: Context = host.activity
    @JvmField val scope = MainScope()
    private var result = DialogResult.NEUTRAL

    init {
        val sheet = getSheetView()
        sheet.findViewById<TextView>(R.id.title).text = dialog.title
        // A dialog whose positive button starts disabled shows its check box text as a box that enables it.
        val gated = !dialog.positiveEnabled && dialog.checkBoxText != null
        (dialog.messageText ?: dialog.checkBoxText.takeUnless { gated })?.let {
            val message = sheet.findViewById<TextView>(R.id.content_text_view)
            message.text = it
            if (dialog.messageClickable || dialog.checkBoxChecked) message.movementMethod = LinkMovementMethod.getInstance()
            message.visibility = View.VISIBLE
        }
        showImage(sheet.findViewById(R.id.icon_image_view), dialog.iconDrawable)
        showImage(sheet.findViewById(R.id.image_view), dialog.imageDrawable)
        if (dialog.layoutRes != 0) {
            val frame = sheet.findViewById<ViewGroup>(R.id.content)
            val content = inflater.inflate(dialog.layoutRes, frame, false)
            frame.addView(content)
            dialog.contentListener?.invoke(this, content)
        }
        val positiveLabel = dialog.positiveText?.let {
            DialogButtonLabel.combine(DialogButtonLabel.combine(it, dialog.positiveSecondaryText), dialog.positiveTertiaryText)
        }
        val positive = bindButton(sheet.findViewById(R.id.positive_button), positiveLabel, DialogResult.POSITIVE, dialog.positiveListener)
        positive.isEnabled = dialog.positiveEnabled
        if (gated) sheet.findViewById<CheckBox>(R.id.check_box).apply {
            text = dialog.checkBoxText
            isChecked = dialog.checkBoxChecked
            visibility = View.VISIBLE
            setOnCheckedChangeListener { _, checked -> positive.isEnabled = checked }
        }
        bindButton(sheet.findViewById(R.id.negative_button), dialog.negativeText, DialogResult.NEGATIVE, dialog.negativeListener)
    }

    private fun showImage(image: ImageView, drawable: android.graphics.drawable.Drawable?) {
        if (drawable == null) return
        image.setImageDrawable(drawable)
        image.visibility = View.VISIBLE
    }

    private fun bindButton(button: TextView, label: CharSequence?, closesWith: DialogResult,
                           onClick: ((ContentDialogPresenter, View) -> Unit)?): TextView {
        if (label == null) return button
        button.text = label
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            onClick?.invoke(this, it)
            result = closesWith
            onFinished()
        }
        return button
    }

    /** Closes the dialog, whether or not it is cancelable. */
    fun onFinished() {
        host.appComponent.dialogManager.dismiss(view, false)
    }

    override fun dismiss() {
        super.dismiss()
        scope.cancel()
        // A dialog pushed back on DialogManager's queue is only hidden; any other dismissal closes it.
        if (view !in host.appComponent.dialogManager.pending) view.dialogClosedListener?.invoke(this, result)
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
