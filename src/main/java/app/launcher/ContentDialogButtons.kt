package app.launcher

import android.view.View

// The Kotlin forms of ContentDialog.Builder's static setters: the arguments left out take their defaults.

fun ContentDialog.Builder.setButtons(
    positiveTextResId: Int, secondaryTextResId: Int = 0, tertiaryTextResId: Int = 0,
    listener: ((ContentDialogPresenter, View) -> Unit)? = null,
) = ContentDialog.Builder.setButtons(this, positiveTextResId, secondaryTextResId, tertiaryTextResId, listener, 0)

fun ContentDialog.Builder.setPositiveButton(textResId: Int, onClick: ((ContentDialogPresenter, View) -> Unit)? = null) =
    setButtons(textResId, listener = onClick)

fun ContentDialog.Builder.setCheckBox(textResId: Int, checked: Boolean = false) =
    ContentDialog.Builder.setCheckBox(this, textResId, checked, 0)

// The short forms of a message dialog: its title, its message and its positive button.

fun ContentDialog.Builder.title(textResId: Int) = setMessage(textResId)

fun ContentDialog.Builder.summary(textResId: Int) = setCheckBox(textResId)

fun ContentDialog.Builder.positiveText(textResId: Int) = setButtons(textResId)

fun ContentDialog.Builder.setIcon(icon: android.graphics.drawable.Drawable?) { iconDrawable = icon }

fun ContentDialog.Builder.setTitle(title: CharSequence?) { titleText = title }

/** setMessage already resolves the text into the title, the one text line the dialog has. */
fun ContentDialog.Builder.setTitle(textResId: Int) = setMessage(textResId)
