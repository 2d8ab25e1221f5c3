/*
 * Keeps the launcher's icon shape, icon size and icon pack settings in SharedPreferences and turns
 * the chosen shape into SVG-style path data for masking adaptive icons. The constructor reads the
 * stored size type to fix the pixel size and density. It then loads the stored shape path, or the
 * squircle if none is stored, into two companion-level atomics shared by every instance.
 * setIconShape maps the iconShape preference to path data, clears ShapedIconCache, saves the path,
 * updates both atomics and starts an icon reload. The icon pack is loaded lazily under a lock on
 * first read, and setIconPack clears the loaded flag so the next read loads again.
 */
package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.edit
import dralalio.launcher.R
import dralalio.launcher.util.SwitchCaseException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

class AdaptiveIconShapeManager(
  context: Context,
  val prefs: SharedPreferences,
  val scope: AppComponent
) {
  val context = context
  /**
   * Set to true by the first iconPackResources read, so later reads return the cached iconPack.
   * setIconPack resets it to false.
   */
  var iconPackLoading = AtomicBoolean(false)
  var iconPack: IconPack? = null
  var cachedIcons: List<IconSection>? = null
  var iconSizePx: Int
  var iconDensity: Int

  val systemMaskResId: Int

  init {
    // The package manager is fetched but not kept
    context.packageManager

    val initialSizeType =
      prefs.getInt(
        "dralalio.launcher.key.ICON_SIZE_TYPE",
        context.resources.getInteger(R.integer.default_icon_size_type)
      )
    // Only size types -1 to 6 map to a dimension. Any other stored value makes construction throw
    // SwitchCaseException.
    iconSizePx = getIconSizePixels(initialSizeType)
    iconDensity = computeIconDensity(iconSizePx)

    // getIdentifier returns 0 when the platform defines no config_icon_mask string, and
    // setIconShape then uses the circle instead.
    systemMaskResId =
      Resources.getSystem().getIdentifier("config_icon_mask", "string", "android")

    val storedPath = prefs.getString("dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH", null)
      ?: SQUIRCLE_PATH

    // These are companion atomics, so building a new instance replaces the path that every other
    // instance and shapePath see.
    shapePathData.set(storedPath)
    cachedShapePath.set(storedPath.toShapePath())
  }

  fun setIconShape(host: AppComponent, force: Boolean) {
    val oldPath = shapePathData.get()
    // 1: system, 2: circle, 3: squircle, 4: rounded square
    val newPath: String =
      when (iconShape) {
        1 -> {
          if (systemMaskResId != 0) {
            context.resources.getString(systemMaskResId)
          } else {
            CIRCLE_PATH
          }
        }
        2 -> CIRCLE_PATH
        3 -> SQUIRCLE_PATH
        4 -> ROUNDED_SQUARE_PATH
        else -> throw SwitchCaseException(iconShape)
      }

    // With force false, an unchanged path string returns here without clearing caches or reloading
    // icons. With force true, the same path is still republished and icons are reloaded.
    if (oldPath == newPath && !force) return

    // The cache is cleared before the new path is published, so shaped icons built with the old
    // mask are dropped.
    ShapedIconCache.clear(host)

    prefs.edit { putString("dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH", newPath) }

    shapePathData.set(newPath)
    cachedShapePath.set(newPath.toShapePath())

    // The reload runs in a coroutine on host with force false. setIconPack, by contrast, calls
    // reload directly with force true.
    host.launch {
      IconReloader(host, IconReloader.ReloadType.ALL_ICONS, force = false)
        .reload()
    }
  }

  val iconPackPackage: String?
    get() = prefs.getString("dralalio.launcher.key.ICON_PACK_PACKAGE", null)

  fun createIconRenderer(): IconRenderer {
    return IconRenderer(context, this,
      scope, iconDensity, iconSizePx)
  }

  fun getIconSizePixels(iconSizeType: Int): Int {
    val id =
      when (iconSizeType) {
        -1 -> R.dimen.app_icon_size_a
        0 -> R.dimen.app_icon_size_b
        1 -> R.dimen.app_icon_size_c
        2 -> R.dimen.app_icon_size_d
        3 -> R.dimen.app_icon_size_e
        4 -> R.dimen.app_icon_size_f
        5 -> R.dimen.app_icon_size_g
        6 -> R.dimen.app_icon_size_h
        else -> throw SwitchCaseException(iconSizeType)
      }
    return context.resources.getDimensionPixelSize(id)
  }

  fun loadIconPack(packageName: String?): IconPack? {
    return when (packageName) {
      null -> null
      "~dots~" -> DotsIconPack(context)
      else -> try {
        ExternalIconPack.create(context, packageName)
      } catch (ex: Exception) {
        null
      }
    }
  }

  val iconPackResources: IconPack?
    get() {
      synchronized(this) {
        // getAndSet lets only the first caller after a reset do the load, and the lock makes
        // concurrent callers wait for its result. A load that returns null still sets the flag, so
        // a missing pack is not tried again until setIconPack.
        if (!iconPackLoading.getAndSet(true)) {
          iconPack = loadIconPack(iconPackPackage)
        }
        return iconPack
      }
    }

  fun shouldReshapeNonAdaptiveIcons(): Boolean {
    return prefs.getBoolean("dralalio.launcher.key.RESHAPE_NON_ADAPTIVE_ICONS", true)
  }

  val iconShape: Int
    get() = prefs.getInt("dralalio.launcher.key.ICON_SHAPE", 3)

  fun setIconPack(host: AppComponent, pack: IconPackInfo?) {
    // The flag is cleared before the new package is written, so the next iconPackResources read
    // loads the pack named by the updated preference.
    iconPackLoading.set(false)
    prefs.edit {
      putString("dralalio.launcher.key.ICON_PACK_PACKAGE", pack?.packageName)
      putString("dralalio.launcher.key.ICON_PACK_LABEL", pack?.label)
    }

    cachedIcons = null

    IconReloader(host, IconReloader.ReloadType.ALL_ICONS, force = true).reload()
  }

  fun getShapeNameRes(iconShape: Int): Int {
    return when (iconShape) {
      1 -> R.string.icon_shape_system
      2 -> R.string.icon_shape_circle
      3 -> R.string.icon_shape_squircle
      4 -> R.string.icon_shape_rounded_square
      else -> throw SwitchCaseException(iconShape)
    }
  }

  /** The drawable a legacy shortcut names by resource name ("package:type/name"); null when the package or resource is gone. */
  fun getIconDrawable(resourceName: String?): Drawable? {
    resourceName ?: return null
    return try {
      // substringBefore(':') takes the package part, and returns the whole string when there is no
      // colon.
      val res = context.packageManager.getResourcesForApplication(resourceName.substringBefore(':'))
      // getIdentifier gets the full "package:type/name" with null type and package. An unknown
      // name gives 0, getDrawable then throws, and the catch returns null.
      res.getDrawable(res.getIdentifier(resourceName, null, null), null)
    } catch (e: Exception) {
      null
    }
  }

  companion object {
    val shapePathData = AtomicReference<String>()
    val cachedShapePath = AtomicReference<Path?>()

    val shapePath: Path?
      get() = cachedShapePath.get()

    fun computeIconDensity(iconSizePx: Int): Int {
      val densities = intArrayOf(120, 160, 213, 240, 320, 480, 640)
      var density = densities.last()
      // Ends with the lowest density at which a 48 dp icon is at least iconSizePx pixels
      for (i in densities.indices.reversed()) {
        val testDensity = densities[i]
        val outSizePx = testDensity * 48.0f / 160
        if (outSizePx >= iconSizePx) {
          density = testDensity
        }
      }
      return density
    }

    fun decodeDrawable(bytes: ByteArray?): IconImage? {
      if (bytes == null) {
        return null
      }

      var bitmap: Bitmap? = null
      try {
        // decodeByteArray returns null for bytes it cannot decode, and thrown exceptions are
        // swallowed. Either way the method returns null.
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, null)
      } catch (ex: Exception) {
        /* ignored */
      }

      if (bitmap == null) {
        return null
      }

      return IconImage(bitmap)
    }

    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
      if (drawable == null) {
        return null
      }

      // An IconImage's bitmap and a BitmapDrawable's non-null bitmap are returned directly rather
      // than redrawn.
      if (drawable is IconImage) {
        return drawable.iconBitmap
      }

      if (drawable is BitmapDrawable) {
        val bitmap = drawable.bitmap
        if (bitmap != null) {
          return bitmap
        }
      }

      val bitmap =
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
          Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
          Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
          )
        }

      return if (bitmap == null) {
        null
      } else {
        val canvas = Canvas(bitmap)
        // This changes the drawable's own bounds to the bitmap's size, and they stay changed after
        // the call.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        bitmap
      }
    }
  }
}

/**
 * The shape paths use a 0–100 coordinate box centred on 50,50.
 */
private const val CIRCLE_PATH = "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0"

private const val SQUIRCLE_PATH =
  "M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z"

private const val ROUNDED_SQUARE_PATH =
  "M50,0L80,0 A20,20,0,0 1 100,20 L100,80 A20,20,0,0 1 80,100" +
    " L20,100 A20,20,0,0 1 0,80 L 0,20 A20,20,0,0 1 20,0z"
