/*
 * Builds the look settings group (icon pack, optional icon shape, icon size, font, wallpaper,
 * display switches and color modes) and keeps the displayed summaries in step with stored
 * settings. createScreen creates each preference inside a nested group. It stores the preferences
 * whose summaries change later in fields, fills their first summaries, and then adds the built
 * group to the caller's builder. onSharedPreferenceChanged reacts to stored-key changes by
 * refreshing the matching summary and, for many keys, setting changedKeys.dirty before adding the
 * key. The update*Summary methods use !! on those fields, so they may only run after createScreen
 * has assigned them.
 */
package app.launcher

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import dralalio.launcher.R
import kotlinx.coroutines.launch

/**
 * Listeners read parent's managers (iconShapeManager, colorModes, fontManager, dialogManager) when
 * they fire, not when the screen is built.
 */
class LookSettingsScreen(parent: AppComponent) : PreferenceBinding(parent, "KEY_SCREEN_LOOK") {
  override fun getTitle(): String = "pref_screen_look"

  /**
   * These fields stay null until createScreen assigns them. They let the summary updaters reach
   * the rows after the screen is built.
   */
  var backgroundColorPref: Preference? = null
  var textColorPref: Preference? = null
  var iconPackPref: Preference? = null
  /**
   * This is only assigned when DeviceSupport.iconShapeEnabled is true, so it is read with ?. rather
   * than !!.
   */
  var iconShapePref: Preference? = null
  var fontPref: Preference? = null
  /**
   * Every write here first sets dirty to true and then adds the key name of the changed setting.
   */
  val changedKeys = ChangedKeySet<String>()

  override fun createScreen(builder: PreferenceGroup.Builder): PreferenceGroup {
    // Children are added to this nested group, keyed by the binding's own key, and not directly to
    // the caller's builder.
    val prefs = PreferenceGroup.Builder(builder.context, key).apply {
      titleRes = R.string.pref_category_look
      summaryRes = R.string.pref_category_look_summary_v2
      iconRes = R.drawable.ic_brush_24dp
      collapseIcon = false
    }

    Preference("KEY_ICON_PACK").apply {
      titleRes = R.string.pref_icon_pack
      iconRes = R.drawable.ic_package_24dp
      clickListener = object : Preference.ClickListener {
        override fun onClick(preference: Preference, holder: MapPreferenceAdapter.PreferenceViewHolder): Boolean {
          // The icon pack summary is not changed here. It follows from the ICON_PACK_LABEL branch
          // of onSharedPreferenceChanged.
          parent.iconShapeManager.openIconPackPicker(null)
          return false
        }
      }
      prefs.add(this)
      iconPackPref = this
    }

    // When shape support is off, no row is built, iconShapePref stays null and the ICON_SHAPE
    // handler skips its summary update.
    if (DeviceSupport.iconShapeEnabled) {
      Preference("KEY_ICON_SHAPE").apply {
        titleRes = R.string.icon_shape
        val iconShapeManager = parent.iconShapeManager
        // The summary shows the current shape's name resource at build time. The ICON_SHAPE branch
        // below refreshes it.
        summaryRes = iconShapeManager.getShapeNameRes(iconShapeManager.iconShape)
        iconRes = R.drawable.ic_squircle_24dp
        clickListener = object : Preference.ClickListener {
          override fun onClick(preference: Preference, holder: MapPreferenceAdapter.PreferenceViewHolder): Boolean {
            val appComponent = parent
            val shapeManager = appComponent.iconShapeManager
            appComponent.dialogManager.showSheet(false, IconShapeDialogAction(shapeManager, appComponent))
            return false
          }
        }
        prefs.add(this)
        iconShapePref = this
      }
    }

    // The slider spans eight positions, -1 through 6, and each one is turned into a pixel size by
    // getIconSizePixels. The formatter returns an empty string for every value.
    SeekBarPreference("dralalio.launcher.key.ICON_SIZE_TYPE").apply {
      titleRes = R.string.pref_icon_size
      iconRes = R.drawable.ic_scale_24dp
      minValue = -1
      maxValue = 6
      defaultValue = parent.iconShapeManager.context.resources.getInteger(R.integer.default_icon_size_type)
      formatter = { "" }
      changeListener = object : SeekBarPreference.ValueChangeListener {
        override fun onValueChange(preference: SeekBarPreference, holder: MapPreferenceAdapter.PreferenceViewHolder, value: Int): Boolean {
          val iconShapeManager = parent.iconShapeManager
          // Size and density are written to the manager before the reload coroutine is launched,
          // with density derived from the new pixel size.
          val sizePx = iconShapeManager.getIconSizePixels(value)
          iconShapeManager.iconSizePx = sizePx
          iconShapeManager.iconDensity = AdaptiveIconShapeManager.computeIconDensity(sizePx)
          // The icons are drawn again at the new size, then the home activity is rebuilt
          parent.launch {
            IconReloader(parent, IconReloader.ReloadType.ALL_ICONS, force = true).reload()
          }
          // The new value is recorded in changedKeys and the change is accepted by returning true.
          changedKeys.dirty.set(true)
          changedKeys.add("dralalio.launcher.key.ICON_SIZE_TYPE")
          Analytics.logEvent(parent.analytics, "pref_icon_size", null, 2)
          return true
        }
      }
      prefs.add(this)
    }

    Preference("KEY_CHANGE_FONT").apply {
      titleRes = R.string.pref_font
      iconRes = R.drawable.ic_font_24dp
      // The font name is read once here. Later font changes reach this summary through the font
      // keys in onSharedPreferenceChanged.
      summary = parent.fontManager.getFontName()
      clickListener = object : Preference.ClickListener {
        override fun onClick(preference: Preference, holder: MapPreferenceAdapter.PreferenceViewHolder): Boolean {
          val appComponent = parent
          appComponent.fontManager.showFontDialog(appComponent)
          return false
        }
      }
      prefs.add(this)
      fontPref = this
    }

    Preference("KEY_CHANGE_WALLPAPER").apply {
      titleRes = R.string.pref_wallpapers
      iconRes = R.drawable.ic_wallpaper_24dp
      clickListener = object : Preference.ClickListener {
        override fun onClick(preference: Preference, holder: MapPreferenceAdapter.PreferenceViewHolder): Boolean {
          val view = holder.itemView
          // The event is logged before the permission check, so it is logged even when the toast
          // path is taken.
          Analytics.logEvent(parent.analytics, "menu_open_wallpaper", null, 2)
          val componentType = parent.colorModes
          // With wallpaper support present but setting a wallpaper disallowed, only an error toast
          // is shown and no activity starts.
          if (DeviceSupport.wallpaperSupported && !componentType.wallpaperManager.isSetWallpaperAllowed) {
            val context = componentType.context
            Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_SHORT).show()
          } else {
            // The offset extra is 1 in a right-to-left layout and 0 otherwise.
            val offset = if (LocaleDirection.isRtl) 1 else 0
            val intent = Intent(Intent.ACTION_SET_WALLPAPER)
              .putExtra("com.android.launcher3.WALLPAPER_OFFSET", offset)
              .putExtra("com.android.launcher3.WALLPAPER_FLAVOR", "focus_wallpaper")
            val pickerPackage = componentType.context.getString(R.string.wallpaper_picker_package)
            // Prefer the configured picker app when it is installed and enabled
            if (pickerPackage.isNotEmpty()) {
              try {
                // A missing package throws NameNotFoundException, which is swallowed. Both a
                // missing and a disabled picker leave the intent without a package, so the system
                // chooses the handler.
                if (componentType.context.packageManager.getApplicationInfo(pickerPackage, 0).enabled) {
                  intent.setPackage(pickerPackage)
                }
              } catch (ignored: PackageManager.NameNotFoundException) {
              }
            }
            val context = componentType.context
            // The intent gets task flags and the row's screen bounds. Animation options come from
            // the row view, with default options when optionsFor returns null.
            AppUtilsKt.`addNewTaskFlags$default`(intent, false, 1)
            intent.sourceBounds = AppUtilsKt.getScreenBounds(view)
            val options = AnimUtils.optionsFor(view) ?: AnimUtils.defaultOptions(context)
            // ActivityNotFoundException is caught before the general Exception so it gets its own
            // toast. Any other failure goes to the generic error toast.
            try {
              context.startActivity(intent, options)
            } catch (e: ActivityNotFoundException) {
              Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
              AppUtilsKt.`showErrorToast$default`(e, context, null, 2)
            }
          }
          return false
        }
      }
      prefs.add(this)
    }

    Preference("KEY_WALLPAPER_FOLDER").apply {
      titleRes = R.string.pref_wallpaper_collection
      clickListener = object : Preference.ClickListener {
        override fun onClick(preference: Preference, holder: MapPreferenceAdapter.PreferenceViewHolder): Boolean {
          val view = holder.itemView
          // Unlike the wallpaper row, this uses the binding's own context, not colorModes'
          // context.
          val context = this@LookSettingsScreen.context
          val url = context.getString(R.string.wallpaper_collection_link)
          val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
          AppUtilsKt.`addNewTaskFlags$default`(intent, false, 1)
          intent.sourceBounds = AppUtilsKt.getScreenBounds(view)
          val options = AnimUtils.optionsFor(view) ?: AnimUtils.defaultOptions(context)
          try {
            context.startActivity(intent, options)
          } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show()
          } catch (e: Exception) {
            AppUtilsKt.`showErrorToast$default`(e, context, null, 2)
          }
          // Logged after the launch attempt, whether it succeeded or showed a toast.
          Analytics.logEvent(parent.analytics, "pref_wp_folder", null, 2)
          return false
        }
      }
      prefs.add(this)
    }

    SwitchPref("dralalio.launcher.key.HIDE_STATUS_BAR").apply {
      titleRes = R.string.pref_hide_status_bar
      // createSwitch sets the same title again and installs the listener that records the flip in
      // changedKeys.
      createSwitch(this, R.string.pref_hide_status_bar)
      prefs.add(this)
    }

    SwitchPref("dralalio.launcher.key.HIDE_SCROLLBAR_IN_HOME").apply {
      titleRes = R.string.pref_hide_scrollbar
      summaryRes = R.string.pref_hide_scrollbar_description
      // The value is stored through suppressScrollBar and saved. This switch does not touch
      // changedKeys.
      changeListener = object : TwoStatePreference.SwitchClickListener {
        override fun onChange(host: TwoStatePreference, holder: MapPreferenceAdapter.PreferenceViewHolder, value: Boolean): Boolean {
          parent.suppressScrollBar.apply {
            enabled = value
            save()
          }
          return true
        }
      }
      prefs.add(this)
    }

    SwitchPref("dralalio.launcher.key.HIDE_DESKTOP_LABELS").apply {
      titleRes = R.string.pref_hide_favorites_labels_v2
      summaryRes = R.string.pref_hide_favorites_labels_summary_v2
      clickListener = object : Preference.ClickListener {
        override fun onClick(preference: Preference, holder: MapPreferenceAdapter.PreferenceViewHolder): Boolean {
          // True is passed on every click, whatever state the switch is in. The key is then
          // recorded in changedKeys.
          parent.itemController.homeScreen.updateHideLabels(true)
          changedKeys.dirty.set(true)
          changedKeys.add("dralalio.launcher.key.HIDE_DESKTOP_LABELS")
          return false
        }
      }
      prefs.add(this)
    }

    Preference("KEY_BACKGROUND_COLOR_MODE").apply {
      titleRes = R.string.pref_background_color_mode
      clickListener = object : Preference.ClickListener {
        override fun onClick(preference: Preference, holder: MapPreferenceAdapter.PreferenceViewHolder): Boolean {
          val readyCallbacks = parent.activityHolder.readyCallbacks
          // The dialog is not shown directly. A callback that shows it, with the reference it
          // receives, is queued for the resumed activity after the queue is marked pending.
          readyCallbacks.pending.set(true)
          readyCallbacks.enqueue { reference ->
            val componentType = parent.colorModes
            // The selected index is read when the queued callback runs, not at click time.
            val selected = componentType.backgroundColorIndex()
            componentType.component.dialogManager.showSheet(false,
              BackgroundColorDialogAction(componentType, selected, reference))
          }
          return false
        }
      }
      prefs.add(this)
      backgroundColorPref = this
    }

    Preference("KEY_TEXT_COLOR_MODE").apply {
      titleRes = R.string.pref_on_wallpaper_color_mode
      clickListener = object : Preference.ClickListener {
        override fun onClick(preference: Preference, holder: MapPreferenceAdapter.PreferenceViewHolder): Boolean {
          parent.colorModes.let {
            // Unlike the background row, this sheet is shown at once, with the current text color
            // index.
            val index = it.textColorIndex()
            it.component.dialogManager.showSheet(false, TextColorDialogAction(it, index))
          }
          return false
        }
      }
      prefs.add(this)
      textColorPref = this
    }

    // These run only after every row above is created, because each one dereferences its field
    // with !!.
    updateIconPackSummary()
    updateBackgroundColorSummary()
    updateTextColorSummary()

    // The built group is attached to the caller's builder and also returned.
    return prefs.build().apply {
      builder.add(this)
    }
  }

  /**
   * The summary is the stored icon pack label, or the icon_pack_none string when no label is
   * stored. notifyChanged lets the row redraw.
   */
  fun updateIconPackSummary() {
    val pref = iconPackPref!!
    val iconPackManager = parent.iconShapeManager
    val label = iconPackManager.prefs.getString("dralalio.launcher.key.ICON_PACK_LABEL", null)
    pref.summary = label ?: iconPackManager.context.getString(R.string.icon_pack_none)
    pref.notifyChanged()
  }

  fun updateTextColorSummary() {
    val pref = textColorPref!!
    parent.colorModes.apply {
      val index = textColorIndex()
      val colorName = colorName(index)
      // Index 0 joins the color name with the dark or light text (chosen by isDark) through
      // concatenation_dot. Any other index shows the color name alone.
      pref.summary = when (index) {
        0 -> context.getString(R.string.concatenation_dot, colorName,
          context.getString(if (isDark) R.string.text_color_dark else R.string.text_color_light))
        else -> {
          colorName
        }
      }
      pref.notifyChanged()
    }
  }

  fun updateBackgroundColorSummary() {
    val pref = backgroundColorPref!!
    parent.colorModes.run {
      val background = backgroundColorName(backgroundColorIndex())
      // When black is used as the dark theme, its label is joined after the background name.
      // Otherwise the name stands alone.
      val summary = if (useBlackAsDark) {
        context.getString(R.string.concatenation_dot, background, context.getText(R.string.pref_use_black_as_dark_theme))
      } else background
      pref.summary = summary
      pref.notifyChanged()
    }
  }

  /**
   * A null key, or any key not listed, matches no branch and is ignored. The two background keys
   * only refresh the summary and record nothing in changedKeys.
   */
  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    when (key) {
      "dralalio.launcher.key.DARK_BACKGROUND_MODE" -> {
        updateBackgroundColorSummary()
      }
      "dralalio.launcher.key.USE_BLACK_AS_DARK_THEME" -> {
        updateBackgroundColorSummary()
      }
      "dralalio.launcher.key.DARK_TEXT_MODE" -> {
        updateTextColorSummary()
        changedKeys.dirty.set(true)
        changedKeys.add("dralalio.launcher.key.DARK_TEXT_MODE")
      }
      "dralalio.launcher.key.FONT_TYPE",
      "dralalio.launcher.key.CUSTOM_FONT_FILE_NAME",
      "dralalio.launcher.key.CUSTOM_FONT_USE_HYBRID_MODE" -> {
        // All three font keys record FONT_TYPE, so any font change adds that same single key to
        // changedKeys.
        fontPref!!.summary = parent.fontManager.getFontName()
        changedKeys.dirty.set(true)
        changedKeys.add("dralalio.launcher.key.FONT_TYPE")
      }
      "dralalio.launcher.key.ICON_PACK_LABEL" -> {
        // The label only drives the summary. The package key below is the one recorded as a
        // change.
        updateIconPackSummary()
      }
      "dralalio.launcher.key.ICON_PACK_PACKAGE" -> {
        changedKeys.dirty.set(true)
        changedKeys.add("dralalio.launcher.key.ICON_PACK_PACKAGE")
      }
      "dralalio.launcher.key.ICON_SHAPE" -> {
        iconShapePref?.apply {
          val iconShapeManager = parent.iconShapeManager
          summaryRes = iconShapeManager.getShapeNameRes(iconShapeManager.iconShape)
          notifyChanged()
        }
        // Unlike the other branches, this marking is done inside a coroutine launched on
        // parent.
        parent.launch {
          changedKeys.dirty.set(true)
          changedKeys.add("dralalio.launcher.key.ICON_SHAPE")
        }
      }
    }
  }

  /** Titles the switch; a flip is recorded in changedKeys like the other changes here. */
  private fun createSwitch(pref: SwitchPref, titleRes: Int) {
    pref.titleRes = titleRes
    // The listener ignores its arguments, records the preference's own key and accepts the change
    // by returning true.
    pref.changeListener = TwoStatePreference.SwitchClickListener { _, _, _ ->
      changedKeys.dirty.set(true)
      changedKeys.add(pref.key)
      true
    }
  }

  override fun createRequest(binding: ParentView, request: PreferenceAdapter.ScreenRequest?): PreferenceAdapter {
    return PreferenceAdapter(binding, request, 0, false, 12)
  }
}
