package dralalio.launcher.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The dim layer a bottom-sheet dialog lays over the host beneath its sheet. */
class DialogDismissView(context: Context, attrs: AttributeSet?) : View(context, attrs)
