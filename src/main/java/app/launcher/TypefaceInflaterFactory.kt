/*
 * Wraps the activity's own view factory so that inflated views are created as usual, and then any
 * TextView gets its typeface replaced by one resolved through the app's font manager. The font
 * manager is looked up lazily, without synchronization, on the first TextView inflated; a null
 * appComponent at that moment throws. When the delegate returns null, null is passed on untouched.
 */
package app.launcher

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

internal class TypefaceInflaterFactory(val activity: BaseLauncherActivity) : LayoutInflater.Factory2 {
    private val delegate: LayoutInflater.Factory2 = activity.delegate as LayoutInflater.Factory2
    private val typefaceProvider = lazy(LazyThreadSafetyMode.NONE) { activity.appComponent!!.fontManager }

    private fun applyTypeface(view: TextView) {
        view.typeface = typefaceProvider.value.resolveTypeface(view.typeface, null)
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        return delegate.onCreateView(parent, name, context, attrs)?.also {
            if (it is TextView) applyTypeface(it)
        }
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return delegate.onCreateView(name, context, attrs)?.also {
            if (it is TextView) applyTypeface(it)
        }
    }

    companion object
}
