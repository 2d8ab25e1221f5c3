package app.launcher

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.graphics.drawable.DrawableWrapper

/** The drawable of resource [id] (the search and edit icons of the drawer, the hidden apps page and the icon picker). */
class DrawableResource(context: Context, @DrawableRes id: Int) : DrawableWrapper(AppCompatResources.getDrawable(context, id)!!)
