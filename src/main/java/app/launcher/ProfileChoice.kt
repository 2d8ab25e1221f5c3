package app.launcher

import dralalio.launcher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the profile picker offers: a stored profile (its items' labels) or the default; [Picker] is the sheet listing them. */
sealed class ProfileChoice {
    class ProfileEntry(@JvmField val label: String, @JvmField val entry: Entry) : ProfileChoice()
    object Default : ProfileChoice()

    /** A tap on a profile applies it; the default leaves home as it is. */
    class Picker(private val service: AppComponent, @Suppress("UNUSED_PARAMETER") addDefault: Boolean, private val choices: List<ProfileChoice>) {
        fun show() = service.dialogManager.showSheet<ProfileChoice> {
            setTitle(R.string.profiles_title)
            choices.forEach { addItem(4, it, if (it is ProfileEntry) it.label else getContext().getText(R.string.profiles_default), null, null, null, true) }
            selectionListener = { picked ->
                (picked.first() as? ProfileEntry)?.let { choice ->
                    service.launch {
                        val items = withContext(Dispatchers.IO) { service.profileItems.remove(choice.entry.id, false) }
                        ApplyEntryTask(service, choice.entry, items).run()
                    }
                }
            }
        }
    }
}
