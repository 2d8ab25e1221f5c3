package app.launcher

import android.graphics.Path
import androidx.core.graphics.PathParser

/** Parses SVG path data (the icon shapes use a 100 x 100 box) into a Path. */
fun String.toShapePath(): Path = PathParser.createPathFromPathData(this)
