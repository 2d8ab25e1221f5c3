package dralalio.launcher.scrollbar

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The scrollbar's thumb beside the home list; the scrollbar controller places it and follows its drags. */
class ScrollbarHandle(context: Context, attrs: AttributeSet?) : View(context, attrs)
