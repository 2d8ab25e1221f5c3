package app.launcher

import android.app.Activity
import java.lang.ref.WeakReference

/** The icon picker's category sheet: the pack's sections; a pick shows that section's icons. */
class CategoryLoadAction(val component: AppComponent, val item: CustomIconItem) : (WeakReference<out Activity>) -> Unit {
    override fun invoke(reference: WeakReference<out Activity>) {
        component.dialogManager.showSheet<Int> {
            item.categories.forEachIndexed { i, section -> addItem(2, i, section.name, null, null, null, true) }
            selectionListener = { picked: Collection<Int> ->
                item.items = item.categories[picked.first()].items.map { ImageItemBinder(component, item, it) }
                item.publishChanges()
            }
        }
    }
}
