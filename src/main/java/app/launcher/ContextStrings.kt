package app.launcher

import android.content.Context

/** The string [id] formatted with two parts, each given as text or else read from its string id. */
fun Context.getStringWithDefaults(id: Int, beforeId: Int = 0, afterId: Int = 0, before: CharSequence = getString(beforeId),
                                  after: CharSequence = getString(afterId)): String = getString(id, before, after)
