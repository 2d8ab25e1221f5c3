package app.launcher

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R

/**
 * The action rows of the details dialog: uninstall for an app, or (the secondary list) opening the
 * item. A tapped row closes the dialog, saving its edits, and then runs.
 */
class DetailsAdapter(
    private val host: LauncherHost, private val dialog: BaseDialog<*>, state: DialogState, secondary: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val item = state.presenter.asItem
    private val rows: List<Pair<Int, () -> Unit>> = when {
        secondary -> listOf(R.string.details_open to { item.launch(host.appComponent, null) })
        item is EditableDetailsItem -> listOf(R.string.details_uninstall to { item.removeFromContainer(host.appComponent) })
        else -> emptyList()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context)
        val pad = (16 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(pad, pad, pad, pad)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (label, action) = rows[position]
        (holder.itemView as TextView).setText(label)
        holder.itemView.setOnClickListener {
            dialog.saveAndDismiss()
            action()
        }
    }
}
