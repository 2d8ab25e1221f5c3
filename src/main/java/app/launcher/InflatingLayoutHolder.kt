/*
 * Presenter base that inflates a subclass's layout into the host root layout, or an overridden
 * container, and listens for only the first global layout pass of the new view.
 */
package app.launcher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

abstract class InflatingLayoutHolder<DM : PresenterView>(host : LauncherHost, view : DM) : Presenter<DM>(host,view), ViewTreeObserver.OnGlobalLayoutListener {

    protected val inflater: LayoutInflater = host.activity.layoutInflater
    protected open val container: ViewGroup = host.rootLayout

    private var rootView : View? = null

    abstract fun getLayoutRes() : Int

    fun inflateLayout(): ViewGroup {
         // With attachToRoot false, inflate returns the layout's own root for the cast, and
         // addView then attaches it.
         return (inflater.inflate(getLayoutRes(),container,false) as ViewGroup).also {
            container.addView(it)
             it.viewTreeObserver.addOnGlobalLayoutListener(this)
            rootView = it
        }
    }

    override fun onGlobalLayout() {
        // Unregisters on the first callback, so later layout passes do not reach this holder.
        rootView?.viewTreeObserver?.apply {
            removeOnGlobalLayoutListener(this@InflatingLayoutHolder)
        }
    }
}
