package app.launcher

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * An icon pack installed as another app: its appfilter (res/xml or assets) maps
 * "ComponentInfo{package/class}" to the names of drawables in the pack's resources.
 */
class ExternalIconPack(
    private val resources: Resources,
    private val packageName: String,
    private val drawables: Map<String, String>,
) : IconPack(packageName) {

    @SuppressLint("DiscouragedApi")
    override fun getIcon(component: ComponentName): Drawable? {
        val name = drawables[component.flattenToString()] ?: return null
        val id = resources.getIdentifier(name, "drawable", packageName)
        return if (id == 0) null else resources.getDrawable(id, null)
    }

    companion object {
        /** Throws when the package is not installed or has no appfilter. */
        @SuppressLint("DiscouragedApi")
        fun create(context: Context, packageName: String): ExternalIconPack {
            val res = context.packageManager.getResourcesForApplication(packageName)
            val xmlId = res.getIdentifier("appfilter", "xml", packageName)
            val parser = if (xmlId != 0) res.getXml(xmlId) else
                XmlPullParserFactory.newInstance().newPullParser().apply {
                    setInput(res.assets.open("appfilter.xml"), null)
                }
            val drawables = HashMap<String, String>()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG || parser.name != "item") continue
                val component = parser.getAttributeValue(null, "component") ?: continue
                val drawable = parser.getAttributeValue(null, "drawable") ?: continue
                // "ComponentInfo{a.b/a.b.Main}" is stored as "a.b/a.b.Main", as ComponentName flattens it.
                drawables[component.removePrefix("ComponentInfo{").removeSuffix("}")] = drawable
            }
            return ExternalIconPack(res, packageName, drawables)
        }
    }
}
