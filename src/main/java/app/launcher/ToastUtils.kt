@file:JvmName("ToastUtils")

package app.launcher

import android.content.Context
import android.widget.Toast

/** Shows the text [textRes] of [context] as a toast on [toastContext] (duration 0 is short). */
fun showToast(context: Context, textRes: Int, toastContext: Context, duration: Int) =
    Toast.makeText(toastContext, context.getText(textRes), duration).show()
