package app.launcher

import android.content.DialogInterface

/** A menu entry as ProfileApplier reads it: the dialog showing the menu, through the entry's owner. */
interface MenuAction {
    val owner: Owner

    interface Owner { val parent: Parent }

    interface Parent { val host: DialogInterface }
}
