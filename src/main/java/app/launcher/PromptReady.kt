package app.launcher

import android.graphics.drawable.Drawable

/** Posted on the event bus when a pop-up prompt's [title] and [icon] for [item] are loaded. */
class PromptReady(@JvmField val component: AppComponent, @JvmField val item: LauncherItem, @JvmField val title: CharSequence, @JvmField val icon: Drawable)
