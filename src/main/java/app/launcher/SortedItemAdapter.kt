/*
 * Keeps a RecyclerView's items in a SortedList ordered by each item's own compareTo, and forwards
 * every insert, remove, change and move in that list to the adapter's notify calls through
 * ItemCallback. The constructor's list is added in the init block, and the items property must
 * already exist at that point. Each view type doubles as a layout resource: onCreateViewHolder
 * inflates it and passes the view to the subclass's createViewHolder. Binding and clicks look
 * items up by adapter position.
 */
package app.launcher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import java.util.NoSuchElementException

abstract class SortedItemAdapter<Item : SortedItemAdapter.SortableItem<Item>, ViewHolder : SortedItemAdapter.ItemViewHolder<Item>>
    (itemClass: Class<Item>, list: List<Item>) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Declared above the init block so that it is created before the constructor list is added to
     * it.
     */
    val items = SortedItems<Item>(itemClass, ItemCallback())

    interface SortableItem<Item> : Comparable<Item> {
        fun getViewType(): Int
        fun isSameItem(item: Item): Boolean
        override fun compareTo(other: Item): Int
        fun hasSameContents(item: Item): Boolean
    }

    abstract class ItemViewHolder<Item>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: Item)
    }

    class SortedItems<T>(itemClass: Class<T>, callback: SortedList.Callback<T>) : SortedList<T>(itemClass, callback), Iterable<T> {
        override fun iterator(): Iterator<T> = ItemIterator(this)
    }

    open val context: Context? = null

    init {
        if (list.isNotEmpty()) items.addAll(list)
    }

    final override fun getItemViewType(position: Int): Int = items.get(position).getViewType()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items.get(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflate treats viewType as a layout id, so getViewType must return a layout resource.
        // The parent's context is used when the open context property is null.
        return createViewHolder(LayoutInflater.from(context ?: parent.context).inflate(viewType, parent, false), viewType)
    }

    final override fun getItemCount(): Int = items.size()

    abstract fun createViewHolder(view: View, viewType: Int): ViewHolder

    inner class ItemCallback : SortedList.Callback<Item>() {
        override fun onInserted(position: Int, count: Int) =
            notifyItemRangeInserted(position, count)
        override fun onRemoved(position: Int, count: Int) =
            notifyItemRangeRemoved(position, count)
        override fun compare(item1: Item, item2: Item): Int = item1.compareTo(item2)
        /**
         * SortedList uses this to recognise an added item as an update of an existing entry, and
         * then uses areContentsTheSame to decide whether to report a change.
         */
        override fun areItemsTheSame(item1: Item, item2: Item): Boolean =
            item1.isSameItem(item2)
        override fun areContentsTheSame(item1: Item, item2: Item): Boolean =
            item1.hasSameContents(item2)
        override fun onChanged(position: Int, count: Int) =
            notifyItemRangeChanged(position, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) =
            notifyItemMoved(fromPosition, toPosition)
    }

    class ItemIterator<T>(val items: SortedItems<T>) : Iterator<T> {
        private var position = 0

        override fun hasNext(): Boolean = position < items.size()

        override fun next(): T {
            if (position >= items.size()) {
                throw NoSuchElementException()
            }
            // Returns the element at the old position and advances past it, so hasNext turns false
            // after the last element.
            val current = position++
            return items.get(current)
        }
    }

    /**
     * The function's own Item type parameter, chosen by the caller, shadows the class's, so the
     * erased cast below is not checked at runtime.
     */
    fun<Item> ViewHolder.bindClickListener(view: View, action: ((View, Item) -> Unit)) = view.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View) {
            // The position is NO_POSITION when the holder is not bound to a current item, for
            // example during a pending removal. In that case the click is ignored.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                @Suppress("UNCHECKED_CAST")
                action.invoke(view, items.get(position) as Item)
            }
        }
    })
}
