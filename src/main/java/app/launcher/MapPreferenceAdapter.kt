/*
 * Shows the children of the screen on top of a stack as RecyclerView rows, using each child's
 * layoutResId as the row's view type. navigateTo pops screens until the root is on top, then
 * pushes the new one. It also moves the screen's adapter link to the new top. Rows other than
 * categories and seek bars get a click listener that receives this adapter, the item and the
 * holder.
 */
package app.launcher

import android.animation.StateListAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import java.util.Stack

// The adapter always starts on the root screen; the constructor arguments are not used.
class MapPreferenceAdapter(screen: PreferenceGroup?, flags: Int) : RecyclerView.Adapter<MapPreferenceAdapter.PreferenceViewHolder>() {
    
    var filter: ItemPredicate? = null
    
    /**
     * The top entry is the screen being displayed; navigateTo never pops the root pushed in init.
     */
    val screenStack = Stack<PreferenceGroup>()
    init {
        screenStack.push(RootScreens.root.value)
        // Stable ids come from getItemId, which hashes each child.
        setHasStableIds(true)
    }
    
    /**
     * peek throws EmptyStackException on an empty stack; init's push and navigateTo stopping at
     * root keep an entry in place.
     */
    val currentScreen: PreferenceGroup get() = screenStack.peek()
    
    fun navigateTo(screen: PreferenceGroup) {
        // Unlinks the screen being left before the stack changes; the new top is linked after the
        // rebind.
        this.currentScreen.adapter = null
        while (screenStack.peek() != RootScreens.root.value) screenStack.pop()
        screenStack.push(screen)
        // Full rebind, since the new screen's children replace the old list.
        notifyDataSetChanged()
        this.currentScreen.adapter = this
    }
    
    override fun getItemId(position: Int): Long {
        val item = currentScreen.children[position]
        // The child's hashCode widened to Long, so children with equal hash codes share an id.
        return item.hashCode().toLong()
    }
    override fun getItemCount(): Int = currentScreen.children.size
    /**
     * In onCreateViewHolder, any value other than -2, -3 or -4 (including 0, -1 and positive ids)
     * uses the plain map_preference layout.
     */
    override fun getItemViewType(position: Int): Int = currentScreen.children[position].layoutResId
    
    /**
     * Template cloned for each new row; when null, rows get no state animator.
     */
    var itemStateAnimator: StateListAnimator? = null
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferenceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Negative view types pick a built-in layout, positive ones are widget layouts
        val layout = when (viewType) {
            -2 -> R.layout.map_preference_category
            -3 -> R.layout.map_accent_button_preference
            -4 -> R.layout.map_image_preference
            else -> R.layout.map_preference
        }
        val view = inflater.inflate(layout, parent, false)
        // A NoSuchMethodError from clone is caught and leaves the row without an animator.
        view.stateListAnimator = try { itemStateAnimator?.clone() } catch (e: NoSuchMethodError) { null }
        if (viewType > 0) {
            val frame = view.findViewById<ViewGroup>(R.id.map_widget_frame)
            // A positive view type is itself a layout id, inflated and attached into the widget
            // frame of the map_preference row.
            inflater.inflate(viewType, frame, true)
        }
        return PreferenceViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
        val item = currentScreen.children[position]
        item.bindViewHolder(holder)
        // Categories and seek bars are bound but get no click listener.
        if (item !is PreferenceCategory && item !is SeekBarPreference) {
            holder.itemView.setOnClickListener(OnPreferenceClickListener(this, item, holder))
        }
    }
    
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager !is LinearLayoutManager)
            // Any other layout manager fails as soon as the adapter is attached.
            throw UnsupportedOperationException("ModernAndroidPreferences requires a LinearLayoutManager")
    }
    
    interface ItemPredicate { fun test(preference: PreferenceGroup): Boolean }
    
    class PreferenceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconFrame: View? = view.findViewById(R.id.map_icon_frame)
        val icon: ImageView? = view.findViewById(android.R.id.icon)
        val title: TextView? = view.findViewById(android.R.id.title)
        val summary: TextView? = view.findViewById(android.R.id.summary)
        val badge: TextView? = view.findViewById(R.id.map_badge)
        val widgetFrame: ViewGroup? = view.findViewById(R.id.map_widget_frame)
        /**
         * Read once at construction: the frame's first child, or null when the frame or the child
         * is missing.
         */
        val widget: View? = widgetFrame?.getChildAt(0)
        
        /**
         * Throws ClassCastException if the row's root view is not a ViewGroup.
         */
        val itemGroup: ViewGroup get() = itemView as ViewGroup
        
        fun setEnabledRecursive(view: View, enabled: Boolean) {
            view.isEnabled = enabled
            // Applies enabled to the whole subtree depth-first, visiting children from last to
            // first.
            if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) setEnabledRecursive(view.getChildAt(i), enabled)
        }
    }
}
