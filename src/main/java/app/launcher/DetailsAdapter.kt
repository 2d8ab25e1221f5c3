package app.launcher

import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The action rows of the details dialog: for an app its pop-up, removing it from the app list (hiding
 * it), uninstalling and editing the favourites; for a favourite shortcut its removal from the favourites or its deletion; (the secondary
 * list) opening the item. A tapped row closes the dialog, saving its edits, and then runs.
 */
class DetailsAdapter(
    private val host: LauncherHost, private val dialog: BaseDialog<*>, state: DialogState, secondary: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val item = state.presenter.asItem
    private val component = host.appComponent
    private val rows: List<Pair<Int, (View) -> Unit>> = when {
        secondary -> listOf(R.string.details_open to { _ -> item.launch(component, null) })
        item is EditableDetailsItem -> listOf(
            R.string.launcher_item_button_popup to { v -> component.popupController.showPromptAtView(item, null, v) },
            R.string.app_options_app_list_blacklist_add_shortcut to { _ -> confirm(RemoveFromAppListDialog(icon(), host.activity, item)) { hide(item) } },
            R.string.details_uninstall to { _ -> item.removeFromContainer(component) },
            R.string.details_edit_favorites to { _ -> component.itemController.show(FavouritesPage(component).also { it.refresh() }) })
        item is StoredShortcutItem && item in component.itemStore.items -> listOf(
            R.string.details_remove_favorite to { _ -> confirm(RemoveFavoriteConfirmDialog(icon(), host.activity, item)) { component.itemStore.removeItem(item) } },
            R.string.button_delete to { _ -> item.removeFromContainer(component) })
        else -> emptyList()
    }

    private fun icon() = item.icon ?: ColorDrawable(0)

    /** Runs [action] once the user confirms [dialog]. */
    private fun confirm(dialog: (ContentDialog.Builder) -> Unit, action: suspend () -> Unit) = component.launch {
        if (component.dialogManager.showAndAwait(builderBlock = dialog) == DialogResult.POSITIVE) action()
    }

    /** Marks the app hidden (bit 8 of its row): it leaves the drawer for the hidden-apps page. */
    private suspend fun hide(app: EditableDetailsItem) {
        withContext(Dispatchers.IO) { component.database.dao().hide(app.appInfo.packageName(), app.appInfo.className(), app.userHandle) }
        component.appModel.reload(listOf(ChangeItem(app.appInfo.packageName(), app.userHandle)))
        component.itemController.appDrawerPage.refresh()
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
            action(it)
        }
    }
}
