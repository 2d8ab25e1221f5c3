/*
 * Manages the launcher's font choice. The selected font type and the custom font file name live in
 * SharedPreferences, and updateFontSet turns them into a FontSet that resolveTypeface reads from.
 * A custom font arrives through onActivityResult. installFontFile copies it into the fonts
 * directory and trims that directory to the count and size limits. selectFontFile then records it
 * and calls restartApp, which either schedules HomeActivity and ends the process or rebuilds the
 * FontSet and emits a recreate action. Custom fonts are gated on the premium purchase state when
 * the type is read, when it is written and when a font is installed.
 */
package app.launcher

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.graphics.Typeface
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.core.content.edit
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.util.SwitchCaseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import kotlin.system.exitProcess

/**
 * During init the instance builds fontSet first and then registers itself once in
 * fontHost.listeners, so fontSet is set before any activity result can reach it.
 */
class FontManager(
    val appComponent: AppComponent,
    val context: Context,
    @JvmField val preferences: SharedPreferences,
    val settingsProvider: BillingClientWrapper,
    val fontHost: BackgroundColorSettings,
) : BackgroundColorSettings.PermissionListener {

    /**
     * Holds the typeface for each style slot. When fallback is not passed it takes the italic
     * value, and pick never returns light or fallback.
     */
    data class FontSet(
        val regular: Typeface?,
        val bold: Typeface?,
        val italic: Typeface?,
        val boldItalic: Typeface?,
        val light: Typeface?,
        val fallback: Typeface? = italic,
    ) {
        /**
         * For example, pick(true, false) gives italic, pick(false, true) gives bold, and
         * pick(false, false) gives regular.
         */
        fun pick(italicMode: Boolean, boldMode: Boolean): Typeface? =
            if (italicMode) { if (boldMode) boldItalic else italic }
            else            { if (boldMode) bold       else regular }
    }

    /**
     * Assigned only by updateFontSet; reading it before init has run that method throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fontSet: FontSet

    init {
        // One-time migration. The legacy file is moved into the fonts directory under the legacy
        // name, and the legacy key is removed afterwards even if the copy failed, so this block
        // runs at most once.
        if (preferences.contains("dralalio.launcher.key.CUSTOM_FONT_NAME")) {
            val oldLauncherFont = File(context.filesDir, "launcher_font.ttf")

            // When the old font name cannot be found successfully for any reason, use "customFont" as the fallback.
            val fontLegacyName: String = preferences.getString(
                "dralalio.launcher.key.CUSTOM_FONT_NAME", null
            ) ?: "customFont"

            val fileName = "$fontLegacyName.ttf"
            // File.copyTo creates missing parent directories and throws if the target already
            // exists; that exception is caught below and only logged.
            val file = File(getFontDir(), fileName)
            try {
                if (oldLauncherFont.exists()) {
                    // The old file is deleted and the preferences are rewritten only after the
                    // copy succeeds, so a failed copy leaves the old file in place.
                    oldLauncherFont.copyTo(file)
                    oldLauncherFont.delete()
                    preferences.edit {
                        putString("dralalio.launcher.key.CUSTOM_FONT_FILE_NAME", fileName)
                        putInt("dralalio.launcher.key.FONT_TYPE", FONT_TYPE_CUSTOM)
                    }
                }
            } catch (e: Exception) {
                Logger.log(e)
            }
            preferences.edit { remove("dralalio.launcher.key.CUSTOM_FONT_NAME") }
        }

        updateFontSet()

        if (this !in fontHost.listeners) {
            fontHost.listeners.add(this)
        }
    }

    var fontType: Int
        get() {
            // A stored custom type reads as FONT_TYPE_DEFAULT_V2 while the user is not premium,
            // but the stored value is kept, so the custom font returns once premium is restored.
            val storedFontType = preferences.getInt(
                "dralalio.launcher.key.FONT_TYPE",
                FONT_TYPE_DEFAULT_V2
            )
            return if (storedFontType == FONT_TYPE_CUSTOM && !settingsProvider.purchaseState().isPremium) {
                FONT_TYPE_DEFAULT_V2
            } else storedFontType
        }
        set(fontType) {
            // Throws IllegalArgumentException when FONT_TYPE_CUSTOM is set without premium.
            require(fontType != FONT_TYPE_CUSTOM || settingsProvider.purchaseState().isPremium)

            // commit() writes synchronously, so the value is on disk before restartApp may end the
            // process; apply() would write in the background.
            val commit = requiresProcessRestart()
            val editor = preferences.edit()
            editor.putInt("dralalio.launcher.key.FONT_TYPE", fontType)
            if (commit) {
                editor.commit()
            } else {
                editor.apply()
            }
        }

    /**
     * 現在選択中のフォント名を人間が読める文字列で返す。
     * - FONT_TYPE_CUSTOM: インストール済みのファイル名（拡張子除く）、なければ代替名
     */
    fun getFontName(): String = when (fontType) {
        // An unknown stored type falls to the else branch and throws SwitchCaseException.
        FONT_TYPE_SYSTEM ->
            context.getString(R.string.font_name_system)
        FONT_TYPE_DEFAULT_V2 ->
            context.getString(R.string.font_name_default_v2)
        FONT_TYPE_NIAGARA_PRO ->
            context.getString(R.string.font_family_niagara_pro)
        FONT_TYPE_CUSTOM -> {
            val name = getCustomFontFileName()
            // For example, a stored "MyFont.ttf" is shown through getBaseName as "MyFont"; a null
            // or empty name uses the fallback string.
            if (!name.isNullOrEmpty()) getBaseName(name)
            else context.getString(R.string.font_name_fallback)
        }
        else -> throw SwitchCaseException(fontType)
    }

    /**
     * 指定したフォントファイルの Typeface を安全に読み込む。
     * nullまたは Typeface.DEFAULT（内部ロード失敗）の場合は null を返す。
     */
    fun loadTypeface(file: File): Typeface? {
        // A missing file or a RuntimeException from createFromFile gives null. A result identical
        // to Typeface.DEFAULT is also treated as a failed load.
        if (!file.exists()) return null
        return try {
            val tf = Typeface.createFromFile(file)
            if (tf !== Typeface.DEFAULT) tf else null
        } catch (e: RuntimeException) {
            null
        }
    }

    fun updateFontSet() {
        val fontType = this.fontType
        // The custom set is used only when a file name is stored and the file loads. Otherwise
        // control falls through: a custom type whose file was deleted ends in the else branch
        // below and gets the default set.
        if (fontType == FONT_TYPE_CUSTOM && settingsProvider.purchaseState().isPremium) {
            val regularName = getCustomFontFileName()
            if (regularName != null) {
                val regular = loadTypeface(File(getFontDir(), regularName))
                val customBold = Typeface.create(regular, Typeface.BOLD)
                if (regular != null) {
                    // ハイブリッドモードでは regular に Work Sans を使う
                    val logoFont = if (isHybridModeEnabled()) getWorkSansTypeface() else regular
                    fontSet = FontSet(regular = logoFont, bold = regular, italic = regular, boldItalic = customBold, light = regular)
                    return
                }
            }
        }
        // The system type uses Typeface.DEFAULT for the first three slots and named sans-serif
        // families for boldItalic and light.
        if (fontType == FONT_TYPE_SYSTEM) {
            val systemRegular = Typeface.DEFAULT
            fontSet = FontSet(systemRegular, systemRegular, systemRegular,
                boldItalic = Typeface.create("sans-serif-medium", Typeface.NORMAL),
                light = Typeface.create("sans-serif-light", Typeface.NORMAL))
            return
        }
        // Every type other than FONT_TYPE_NIAGARA_PRO lands in the else branch here, including
        // FONT_TYPE_DEFAULT_V2 and a custom type that failed to load.
        fontSet = when (fontType) {
            FONT_TYPE_NIAGARA_PRO -> FontSet(
                regular    = getWorkSansTypeface(),
                bold       = getJosefinSansTypeface(),
                italic     = getJosefinSansTypeface(),
                boldItalic = FontResolver.getFont(context, R.font.josefin_sans_bold),
                light      = FontResolver.getFont(context, R.font.josefin_sans_regular),
                fallback   = FontResolver.getFont(context, R.font.josefin_sans_light),
            )
            else -> FontSet(
                regular    = getWorkSansTypeface(),
                bold       = FontResolver.getFont(context, R.font.work_sans_medium),
                italic     = getJosefinSansTypeface(),
                boldItalic = FontResolver.getFont(context, R.font.josefin_sans_bold),
                light      = getWorkSansTypeface(),
                fallback   = FontResolver.getFont(context, R.font.josefin_sans_light),
            )
        }
    }

    // ハイブリッドモード（既定値true）
    fun isHybridModeEnabled(): Boolean =
        preferences.getBoolean("dralalio.launcher.key.CUSTOM_FONT_USE_HYBRID_MODE", true)

    fun getJosefinSansTypeface(): Typeface =
        FontResolver.getFont(context, R.font.josefin_sans)

    fun getWorkSansTypeface(): Typeface =
        FontResolver.getFont(context, R.font.work_sans)

    /**
     * Throws when not premium. Returns false if the file does not load as a font or if trimming
     * fails; on success it calls selectFontFile, which may end the process.
     */
    fun installFontFile(
        inputStream: InputStream,
        fileName: String,
    ): Boolean {
        val settings = settingsProvider.purchaseState().isPremium

        require(settings)
        // mkdir returns false when the directory already exists, and that result is ignored.
        getFontDir().mkdir()

        // ディレクトリ部分を除き、フォントフォルダの外へ書き込まないようにする
        val file = File(getFontDir(), File(fileName).name)
        // Both streams are closed here even when copying throws. Writing truncates and overwrites
        // any file with the same name.
        inputStream.use { input -> file.outputStream().use { output ->
            val bufferSize = 8 * 1024
            input.copyTo(output, bufferSize)
        } }

        // A file that does not load as a font is removed so it never shows up in the picker.
        if (loadTypeface(file) == null) {
            file.delete()
            return false
        }

        val currentFontFile = getCustomFontFileName()?.let { File(getFontDir(), it) }

        // 古いフォントから削除して、数と合計サイズを上限内に収める
        val result = (currentFontFile == null || !currentFontFile.exists() ||
                currentFontFile.length() <= 1000*1000 ||
                currentFontFile.delete()) &&
                file.exists() &&
                run {
            // Each pass lists the other files and stops once there are at most 9 and their total
            // plus the new length is within 4,000,000 bytes; otherwise it deletes the oldest by
            // lastModified and checks again. For example, a 1 MB new file with 3.5 MB in four
            // others (4.5 MB) loses the oldest file.
            val length = file.length()
            while (true) {
                val files = getFontDir().listFiles()
                    ?.filter { it != file }
                if (files.isNullOrEmpty())
                    return@run true

                val totalLength = files.fold(0L) { acc, f -> acc + f.length() }
                if (files.size <= FONT_NUM_LIMIT && totalLength + length <= FONT_TOTAL_LENGTH_LIMIT)
                    return@run true

                val deleted = try {
                    // files is non-empty here, so the !! cannot fail. If the delete fails, the new
                    // file is removed and the install fails rather than looping forever.
                    files.minByOrNull { it.lastModified() }!!.delete()
                } catch (e: SecurityException) { false }
                if (!deleted) {
                    file.delete()
                    return@run false
                }
            }
            @Suppress("UNREACHABLE_CODE")
            false
        }

        if (!result)
            return false

        selectFontFile(file)

        return true
    }

    /**
     * 引数のファイルを選択されたカスタムフォントとして保存する。
     * @param file カスタムフォントとして保存するファイル
     */
    fun selectFontFile(file: File) {
        // Precondition: the file sits directly in the fonts directory. File equality compares
        // paths, so a path built through getFontDir matches.
        require(file.parentFile == getFontDir())
        val settings = settingsProvider.purchaseState().isPremium
        require(settings)

        try {
            // Stamping the selected file as the newest makes the trimming loop delete it last.
            file.setLastModified(System.currentTimeMillis())
        } catch (e: Exception) {
            Logger.log(e)
        }

        val fileName = file.name
        // Uses the same synchronous-commit rule as the fontType setter, so the name is stored
        // before a possible process exit.
        val commit = requiresProcessRestart()
        val editor = preferences.edit()
        editor.putString("dralalio.launcher.key.CUSTOM_FONT_FILE_NAME", fileName)
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
        // The setter writes the type, then restartApp applies the change.
        fontType = FONT_TYPE_CUSTOM
        restartApp()
    }

    fun getFontDir(): File =
        File(context.filesDir, FONT_DIR_NAME)

    /**
     * For example, "a.b.ttf" becomes "a.b", "font" stays "font", and a null or blank name gives
     * "".
     */
    fun getBaseName(name: String?): String {
        if (name == null || name.isBlank())
            return ""
        val extIdx = name.lastIndexOf(".")
        return name.substring(0, if (extIdx != -1) extIdx else name.length).toDisplayName(true).toString()
    }

    fun getCustomFontFileName(): String? =
        preferences.getString("dralalio.launcher.key.CUSTOM_FONT_FILE_NAME", null)

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Request codes other than 5404 return false; any 5404 result returns true, even when
        // cancelled.
        if (requestCode != 5404)
            return false
        if (resultCode != Activity.RESULT_OK)
            return true

        var success = false
        val uri = data?.data
        if (uri != null) {
            // Reads the display name and reported size of the picked document. A SecurityException
            // yields null silently, and other exceptions are logged first.
            val info = try {
                context.contentResolver.query(uri, null, null, null, null)
                    ?.use { cursor -> if (cursor.moveToFirst()) {
                        val fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                        val fileSize = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
                        FileInfo(fileName, fileSize)
                    } else null }
            } catch (e: SecurityException) { null }
            catch (e: Exception) { Logger.log(e); null }
            // Documents reported above 8,000,000 bytes, or with no readable info, are rejected and
            // end in the error toast.
            if (info != null && (info.size <= 8*1000*1000)) {
                val inputStream = try { context.contentResolver.openInputStream(uri) } catch (e: FileNotFoundException) { null }
                if (inputStream != null) {
                    val fileName = info.name
                    // installFontFile closes the stream itself, so the stream is closed here only
                    // when that call is skipped.
                    if (fileName != null) {
                        try {
                            // Exceptions, including the premium precondition failing, are logged
                            // and count as failure.
                            success = installFontFile(inputStream, fileName)
                        } catch (e: Exception) {
                            Logger.log(e)
                        }
                    } else inputStream.close()
                }
            }
        }

        if (success) {
            appComponent.launch {
                appComponent.actions.emit(RestartAction.RECREATE_HOME_ACTIVITY)
            }
        } else {
            Toast.makeText(activity, R.string.error_font_invalid, Toast.LENGTH_SHORT).show()
        }

        return true
    }

    // 属性 0 番と元の Typeface の太字指定から使うフォントを選ぶ
    fun resolveTypeface(typeface: Typeface?, attributes: TypedArray?): Typeface? {
        // Italic comes from attribute index 0 and bold from the incoming typeface. For example, a
        // bold typeface with null attributes resolves to fontSet.bold.
        val italicMode = attributes != null && attributes.getBoolean(0, false)
        val boldMode = typeface != null && typeface.isBold
        return fontSet.pick(italicMode, boldMode)
    }

    /**
     * Permission results are never handled here.
     */
    override fun onPermissionResult(
        activity: Activity,
        requestCode: Int,
        permission: String,
        shouldShowRequestPermissionRationale: Boolean
    ): Boolean =
        false

    /**
     * A process restart is used only when RuntimeFlags asks for it and does not block it.
     */
    fun requiresProcessRestart(): Boolean =
        RuntimeFlags.restartProcessOnChange && !RuntimeFlags.restartBlocked

    /**
     * Schedules HomeActivity 100 ms ahead and then exits. If AlarmManager is unavailable, only an
     * error toast is shown, and fontSet is not rebuilt on that path.
     */
    fun restartApp() {
        if (requiresProcessRestart()) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if (alarmManager != null) {
                alarmManager.set(
                    AlarmManager.RTC,
                    System.currentTimeMillis() + 100,
                    PendingIntent.getActivity(
                        context,
                        15476,
                        Intent(context, HomeActivity::class.java),
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                exitProcess(0)
            }

            Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
        } else {
            this.updateFontSet()
            appComponent.launch {
                appComponent.actions.emit(RestartAction.RECREATE_HOME_ACTIVITY)
            }
        }
    }

    /**
     * The fonts directory is listed on the IO dispatcher. A missing directory, a null listing or a
     * SecurityException all give an empty list.
     */
    fun showFontDialog(component: AppComponent) {
        component.launch {
            val fonts = withContext(Dispatchers.IO) {
                (try {
                    if (getFontDir().exists()) getFontDir().listFiles()?.toList() else null
                } catch (e: SecurityException) {
                    null
                }) ?: emptyList()
            }

            component.dialogManager.show(OptionSheets.FontPicker(component.context) {
                require(this is OptionSheets.FontPicker.Builder)
                setTitle(R.string.pref_font)

                addOption(
                    ChoiceItem(FONT_TYPE_SYSTEM),
                    R.string.font_name_system,
                    typeface = Typeface.DEFAULT
                )
                // デフォルトフォント (v2): Work Sans をプライマリフォントとして使用
                addOption(
                    ChoiceItem(FONT_TYPE_DEFAULT_V2),
                    R.string.font_name_default_v2,
                    summary = context.getString(R.string.concatenation_colon,
                                context.getString(R.string.font_primary_font),
                                context.getString(R.string.font_name_work_sans)),
                    typeface = FontResolver.getFont(context, R.font.work_sans_medium)
                )
                // ニアガラプロ: Josefin Sans をプライマリフォントとして使用
                addOption(
                    ChoiceItem(FONT_TYPE_NIAGARA_PRO),
                    R.string.font_family_niagara_pro,
                    summary = context.getString(R.string.concatenation_colon,
                                context.getString(R.string.font_primary_font),
                                context.getString(R.string.font_name_josefin_sans)),
                    typeface = getJosefinSansTypeface()
                )
                // Marks the option for the currently effective type, which is the downgraded value
                // when premium is lacking.
                val item = ChoiceItem(fontType)
                val fontName = getCustomFontFileName()
                // If the stored name has no matching file, no custom entry is added and every file
                // appears in the file list below.
                val fontFile = if (fontType == FONT_TYPE_CUSTOM)
                    fonts.firstOrNull { file -> file.name == fontName }
                else null
                // fontFile was found if the filename loaded from Preferences was found under "fonts" folder. Such files should be removed from list and added above.
                val fontFileExists = fontFile != null
                val listedFonts = if (fontFileExists)
                    fonts.filter { it != fontFile }.sortedWith(FileOrderComparator())
                else fonts.sortedWith(FileOrderComparator())
                if (fontFileExists)
                    // The preview uses the bold slot, which for a loaded custom set is the custom
                    // font itself whatever the hybrid setting.
                    addOption(
                        ChoiceItem(FONT_TYPE_CUSTOM),
                        title = getFontName(),
                        summary = context.getString(R.string.concatenation_hybrid_font,
                                    context.getString(R.string.font_hybrid_mode),
                                    context.getString(if (isHybridModeEnabled()) R.string.state_enabled else R.string.state_disabled),
                                    context.getString(R.string.button_tap_to_change)),
                        typeface = fontSet.pick(false, true)
                    )
                if (listedFonts.isNotEmpty()) {
                    for (file in listedFonts) {
                        // Files that fail to load as fonts are left out of the list without being
                        // deleted.
                        val typeface = loadTypeface(file) ?: continue
                        addOption(
                            FileItem(file),
                            title = getBaseName(file.name),
                            typeface = typeface,
                            onLongClick = FontActionListener(file, this@FontManager, this, component)
                        )
                    }
                    // The removal hint appears only when at least one stored file is listed.
                    addHint(R.string.font_remove_hint)
                }

                // Marks the current font type as selected in both the item and loader lists.
                markSelected(items, item)
                markSelected(loaderItems, item)

                // Selection handling is given to HybridModeToggle along with the currently marked
                // item.
                setOnSelect(
                    showIcon = true,
                    action = HybridModeToggle(this@FontManager, component, item)
                )

                addButton(
                    R.string.font_add_custom_font,
                    action = DialogAction(this@FontManager, component)
                )
            })
        }
    }

    /**
     * The name is nullable because the DISPLAY_NAME column may be null; a null name leads to the
     * stream being closed without installing.
     */
    class FileInfo(val name: String?, val size: Long)

    /**
     * The font type values are saved in preferences, so changing a number would remap saved
     * choices. The limits mean at most 9 other files and 4,000,000 bytes in total.
     */
    companion object {
        private const val FONT_TYPE_SYSTEM         = 0
        private const val FONT_TYPE_CUSTOM         = 1
        private const val FONT_TYPE_DEFAULT_V2     = 2
        private const val FONT_TYPE_NIAGARA_PRO    = 3
        private const val FONT_NUM_LIMIT           = 9
        private const val FONT_TOTAL_LENGTH_LIMIT  = 4L*1000*1000
        private const val FONT_DIR_NAME = "fonts"
    }
}
