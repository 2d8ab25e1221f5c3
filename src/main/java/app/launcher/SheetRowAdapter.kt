/*
 * Backs a dialog sheet's RecyclerView, where each row's layout resource doubles as its view type.
 * onCreateViewHolder inflates that layout directly, and onBindViewHolder fills it according to the
 * row's kind. Selection lives here: it is seeded from rows marked selected, changed by taps on
 * choice rows and read back through currentItems. submitList patches rows in place by index, so
 * the row count never changes.
 */
package app.launcher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The rows of a DialogDsl sheet (view type = the row's layout); keeps which item ids are selected. */
class SheetRowAdapter<ItemId>(
    rows: List<SheetRows.Item>, private val multiSelect: Boolean, private val scope: CoroutineScope,
    private val onSelect: () -> Unit, private val onButton: () -> Unit,
) : RecyclerView.Adapter<SheetRowAdapter.Row>() {
    class Row(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A copy, so submitList can replace entries without touching the caller's list.
     */
    private val rows = ArrayList(rows)
    /**
     * Insertion-ordered: picking B then A makes currentItems return [B, A], and an id is held once
     * at most.
     */
    private val selected = LinkedHashSet<ItemId>()

    init {
        @Suppress("UNCHECKED_CAST")
        for (row in rows) if (row is SheetRows.Choice<*> && row.selected) selected.add(row.itemId as ItemId)
    }

    /**
     * A snapshot, so later taps don't alter a collection the caller already holds.
     */
    fun currentItems(): Collection<ItemId> = ArrayList(selected)

    /** Puts each entry in place of the row at its index. */
    fun submitList(entries: List<SheetRows.Item>) {
        for (entry in entries) {
            // An index outside 0 until itemCount throws; entries can replace rows but never append
            // them.
            rows[entry.index] = entry
            notifyItemChanged(entry.index)
        }
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val view = holder.itemView
        @Suppress("UNCHECKED_CAST")
        when (val row = rows[position]) {
            is SheetRows.Message -> (view as TextView).text = row.text
            is SheetRows.Button -> {
                (view as TextView).text = row.text
                // The row's own handler, when present, runs before the sheet's onButton callback,
                // which runs either way.
                view.setOnClickListener { row.onClick?.invoke(it); onButton() }
            }
            is SheetRows.Choice<*> -> bindItem(view, row as SheetRows.Choice<ItemId>)
        }
    }

    private fun bindItem(view: View, item: SheetRows.Choice<ItemId>) {
        view.findViewById<TextView>(R.id.title).apply { text = item.title; item.typeface?.let { typeface = it } }
        view.setOnLongClickListener(item.onLongClick?.let { action -> View.OnLongClickListener { action(it) } })
        val summary = view.findViewById<TextView>(R.id.summary)
        summary.text = item.subtitle
        summary.visibility = if (item.subtitle == null) View.GONE else View.VISIBLE
        val icon = view.findViewById<ImageView>(R.id.icon_image_view)
        icon.setImageDrawable(item.drawable)
        // Starts a background load only while the row has no drawable yet; the loader coroutine
        // fills this icon view.
        if (item.loader != null && item.drawable == null) scope.launch { DrawableLoaderCoroutine(item, icon).load(this) }
        // Layouts without an indicator view skip this step.
        view.findViewById<CompoundButton?>(R.id.selection_indicator)?.isChecked = item.itemId in selected
        view.isEnabled = item.enabled
        view.setOnClickListener {
            // Checkboxes and switches of a multi-select sheet toggle; any other pick replaces the selection.
            if (multiSelect && !item.radio) {
                // Toggle: remove returns false when the id was absent, and then it is added.
                if (!selected.remove(item.itemId)) selected.add(item.itemId)
            } else {
                selected.clear()
                selected.add(item.itemId)
            }
            // Rebinds every row, because a replacing pick can clear the indicator of a row other
            // than the tapped one.
            notifyDataSetChanged()
            // onTap gets the state after the change, for example false when a checked checkbox was
            // tapped off.
            item.onTap?.invoke(it, item.itemId in selected)
            onSelect()
        }
    }
}
