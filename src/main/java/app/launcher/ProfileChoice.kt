package app.launcher

import dralalio.launcher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the profile picker offers: a stored profile (its items' labels) or the default; [Picker] is the sheet listing them. */
sealed class ProfileChoice {
    class Stored(@JvmField val label: String, @JvmField val entry: Entry) : ProfileChoice()
    object Default : ProfileChoice()

    /** A tap on a profile applies it; the default leaves home as it is. */
    class Picker(private val component: AppComponent, @Suppress("UNUSED_PARAMETER") addDefault: Boolean, private val choices: List<ProfileChoice>) {
        fun show() = component.dialogManager.showSheet<ProfileChoice> {
            setTitle(R.string.profiles_title)
            choices.forEach { addItem(4, it, if (it is Stored) it.label else getContext().getText(R.string.profiles_default), null, null, null, true) }
            selectionListener = { picked ->
                (picked.first() as? Stored)?.let { choice ->
                    component.launch {
                        val items = withContext(Dispatchers.IO) { component.profileItems.itemsOf(choice.entry.id, false) }
                        ApplyEntryTask(component, choice.entry, items).run()
                    }
                }
            }
        }
    }
}
