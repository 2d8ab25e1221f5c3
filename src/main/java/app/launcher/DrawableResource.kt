package app.launcher

import android.content.Context
import android.graphics.drawable.DrawableWrapper

/** A drawable resource as a Drawable of its own, for the nodes' icons. */
class DrawableResource(context: Context, resId: Int) : DrawableWrapper(context.getDrawable(resId))
