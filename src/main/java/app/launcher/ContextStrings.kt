package app.launcher

import android.content.Context

/** The string [id] formatted with two parts, each given as text or else read from its string id. */
fun Context.getStringWithDefaults(id: Int, arg0: Int = 0, arg1: Int = 0, arg2: CharSequence = getString(arg0),
                                  arg3: CharSequence = getString(arg1)): String = getString(id, arg2, arg3)
