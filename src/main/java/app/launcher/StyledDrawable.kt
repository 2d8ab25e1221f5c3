package app.launcher

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable

/** A white icon on a [colorPrimary] fill (the pro benefit icons): [drawable], or else resource [drawRes] (-1: none). */
fun StyledDrawable(context: Context, drawable: Drawable?, drawRes: Int, colorPrimary: Int): Drawable =
    ColoredIconDrawable(context, drawable ?: if (drawRes != -1) context.getDrawable(drawRes) else null, Color.WHITE, colorPrimary)
