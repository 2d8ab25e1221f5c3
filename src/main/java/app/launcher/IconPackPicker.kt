/*
 * Java callers reach this extension as the static IconPackPicker.openIconPackPicker, with the
 * manager as the first argument.
 */
@file:JvmName("IconPackPicker")

package app.launcher

import android.content.ComponentName
import android.content.Intent
import dralalio.launcher.R

/** The icon pack sheet: none, the dots pack and the installed packs (org.adw.launcher.THEMES); a pick is stored and reloads the icons. */
fun AdaptiveIconShapeManager.openIconPackPicker(@Suppress("UNUSED_PARAMETER") app: ComponentName?) {
  val pm = context.packageManager
  // An empty package name stands for no pack, and each entry's index in this list is its item id
  // in the sheet.
  val packs = listOf(IconPackInfo("", context.getString(R.string.icon_pack_none)), IconPackInfo("~dots~", context.getString(R.string.icon_pack_dots))) +
    pm.queryIntentActivities(Intent("org.adw.launcher.THEMES"), 0).map {
      IconPackInfo(it.activityInfo.packageName, it.loadLabel(pm).toString())
    }.distinctBy { it.packageName }
  scope.dialogManager.showSheet<Int>(false) {
    setTitle(R.string.pref_icon_pack)
    packs.forEachIndexed { i, pack -> addItem(2, i, pack.label, null, null, null, true) }
    // A null iconPackPackage counts as the empty name, selecting none; a stored pack that is no
    // longer listed gives -1.
    applySelection(packs.indexOfFirst { it.packageName == (iconPackPackage ?: "") })
    // The picked id indexes packs; the none entry is passed on as null.
    selectionListener = { picked: Collection<Int> ->
      setIconPack(scope, packs[picked.first()].takeIf { it.packageName.isNotEmpty() })
    }
  }
}
