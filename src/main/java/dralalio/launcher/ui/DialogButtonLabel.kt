package dralalio.launcher.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan

/** The label of a dialog button: its text, with an optional smaller second line. */
class DialogButtonLabel {
    companion object {
        fun combine(text: CharSequence, secondLine: CharSequence?): CharSequence {
            if (secondLine == null) return text
            val start = text.length + 1
            return SpannableStringBuilder(text).append('\n').append(secondLine).apply {
                setSpan(RelativeSizeSpan(0.8f), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
