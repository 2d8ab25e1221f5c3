/*
 * Reads an icon pack's drawable.xml in one pass: each item tag whose drawable name resolves to a
 * resource becomes an IconEntry, added to the latest category and to a batch emitted every 100
 * entries. After the document ends, the remaining batch is emitted, then all categories at once.
 * The pack's resources are looked up once, lazily.
 */
package app.launcher

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.xmlpull.v1.XmlPullParser

/**
 * The icons of an installed icon pack for the per-app icon picker, read from the pack's
 * res/xml/drawable.xml: emitted in batches as read, then grouped by the pack's categories.
 */
class IconSource(private val context: Context, val iconPack: String) {
    sealed class Event {
        class Items(val items: List<IconEntry>) : Event()
        class Categories(val items: MutableList<IconSection>) : Event()
    }

    /**
     * If the pack's package is not installed, getResourcesForApplication throws
     * NameNotFoundException at first use.
     */
    private val resources: Resources by lazy { context.packageManager.getResourcesForApplication(iconPack) }

    @SuppressLint("DiscouragedApi")
    fun sectionsFlow(): Flow<Event> = flow {
        val res = resources
        val parser = res.getXml(res.getIdentifier("drawable", "xml", iconPack))
        val sections = ArrayList<IconSection>()
        var section: ArrayList<IconEntry>? = null
        var batch = ArrayList<IconEntry>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            if (parser.name == "category") {
                // Items before the first category tag go only into batches, since section is still
                // null.
                section = ArrayList<IconEntry>().also { sections += IconSection(parser.getAttributeValue(null, "title") ?: "", it) }
            } else if (parser.name == "item") {
                val name = parser.getAttributeValue(null, "drawable") ?: continue
                val imageId = res.getIdentifier(name, "drawable", iconPack)
                if (imageId == 0) continue
                val entry = IconEntry(name, name.toDisplayName(true).toString(), name, imageId)
                section?.add(entry)
                batch.add(entry)
                // A fresh list is started after each emit, so collectors keep the emitted batch
                // unchanged.
                if (batch.size == 100) {
                    emit(Event.Items(batch))
                    batch = ArrayList()
                }
            }
        }
        if (batch.isNotEmpty()) emit(Event.Items(batch))
        emit(Event.Categories(sections))
    }

    /**
     * An id the pack lacks yields null rather than an exception.
     */
    fun getIcon(imageId: Int): Drawable? =
        try { resources.getDrawable(imageId, null) } catch (e: Resources.NotFoundException) { null }
}
