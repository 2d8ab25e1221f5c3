package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** The drawable of resource [id] (the search icons of the drawer and the icon picker). */
fun DrawableResource(context: Context, @DrawableRes id: Int): Drawable = AppCompatResources.getDrawable(context, id)!!
