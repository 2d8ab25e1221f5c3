package app.launcher

import android.graphics.Color
import dralalio.launcher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Credits screen node whose children are built in load(); the fields below are shared with
 * addSection and nextGradientColor while that list is assembled.
 */
class CreditsFragment(component: AppComponent) : TreeNode(component, ItemType.CREDITS, null) {
    val translations = component.remoteConfig
    val addIcon = component.context.getDrawable(R.drawable.ic_add_24dp)
    val textStyle = component.themeSettings.viewFlags()

    val startColor = component.context.getColor(R.color.niagara_dark_blue)
    val endColor = component.context.getColor(R.color.niagara_mid_blue)
    /**
     * Position of the next gradient step, advanced by each nextGradientColor call and reset to
     * zero at the start of every load.
     */
    var colorIndex = 0
    /**
     * Number of gradient steps expected in one load, used as the divisor so that the last step
     * lands on endColor.
     */
    var totalItems = 0

    companion object {
        /**
         * Adds nothing for an empty list; otherwise adds one header, then one member row per
         * entry, and each row takes the next gradient step.
         */
        fun addSection(fragment: CreditsFragment, list: MutableList<BaseItem>, title: Int, items: List<String>) {
            if (items.isNotEmpty()) {
                val icon = fragment.addIcon
                val header = HeaderItem(icon, fragment.context.context.getString(title))
                list.add(CreditsItem(fragment.context, header))
                for (s in items) {
                    // Entries are "name" or "name;emoji"
                    val i = s.indexOf(';')
                    // Only the first ';' splits, so "a;b;c" gives name "a" and emoji "b;c", while
                    // "a" gives emoji null.
                    val member = if (i == -1) {
                        StepEntry(s, null)
                    } else {
                        val name = s.substring(0, i)
                        val status = s.substring(i + 1)
                        StepEntry(name, status)
                    }
                    val text = member.first
                    val emoji = member.second
                    val color = fragment.nextGradientColor()
                    val item = MemberItem(fragment.context, fragment.textStyle, text, emoji = emoji, gradientStart = color)
                    list.add(item)
                }
            }
        }
    }

    // Blends linearly from startColor to endColor across all member entries
    fun nextGradientColor(): Int {
        // With totalItems 5, calls 0 to 4 give factors 0, 0.25, 0.5, 0.75 and 1, so the first row
        // gets startColor and the last gets endColor.
        val factor = colorIndex.toFloat() / (totalItems - 1)
        // The increment happens after the factor is computed, so the first call uses index 0.
        colorIndex++
        val inverse = 1.0f - factor
        val alpha = Color.alpha(endColor) * factor + Color.alpha(startColor) * inverse
        val red = Color.red(endColor) * factor + Color.red(startColor) * inverse
        val green = Color.green(endColor) * factor + Color.green(startColor) * inverse
        val blue = Color.blue(endColor) * factor + Color.blue(startColor) * inverse
        // Each channel is mixed separately, and toInt truncates the fractional part.
        return Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
    }

    override fun load() {
        super.load()
        // scope must be set before load runs, because !! throws on null.
        scope!!.launch {
            // The list is built on the IO dispatcher and returned to the launching context before
            // children is assigned.
            val data = withContext(Dispatchers.IO) {

                val communityMembers = translations.getList("credits_community_members").orEmpty()
                val translators = translations.getList("credits_translators").orEmpty()
                val thanks = translations.getList("credits_special_thanks").orEmpty()
                    .plus(context.context.getString(R.string.credits_you) + ";\u2728");

                colorIndex = 0;
                // The two 1s count the creator and co-developer rows. With 2 community members, 1
                // translator and no remote thanks, the total is 6, and the appended entry gets
                // factor 5/5.
                totalItems = 1 + 1 + communityMembers.size + translators.size + thanks.size
                val list = ArrayList<BaseItem>()

                list.add(FixedHeightItem(context, context.topSpacer.index))
                list.add(SectionItem(context, R.string.pref_credits))
                var header = HeaderItem(addIcon, context.context.getString(R.string.credits_role_creator))
                list.add(CreditsItem(context, header))
                list.add(MemberItem(context, textStyle,
                        context.context.getString(R.string.name_creator),
                        gradientStart = nextGradientColor(),
                        emoji = "\uD83C\uDD71\uFE0F"))
                header = HeaderItem(addIcon, context.context.getString(R.string.credits_role_co_developer))
                list.add(CreditsItem(context, header))
                list.add(MemberItem(context, textStyle,
                        context.context.getString(R.string.name_co_developer),
                        gradientStart = nextGradientColor(),
                        emoji = "\uD83D\uDC68\u200D\uD83D\uDCBB"))

                addSection(this@CreditsFragment, list, R.string.credits_role_community_members, communityMembers);
                addSection(this@CreditsFragment, list, R.string.credits_role_translators, translators);
                addSection(this@CreditsFragment, list, R.string.credits_role_special_thanks, thanks);

                // The blank-titled header separates the footer; the footer row uses a fixed grey
                // instead of a gradient step, so it isn't counted in totalItems.
                header = HeaderItem(addIcon, " ")
                list.add(CreditsItem(context, header))
                val item = MemberItem(context, textStyle, context.context.getString(R.string.made_in_germany),
                        color = R.color.grey_100,
                        prefix = context.context.getString(R.string.emoji_germany))
                list.add(item)

                list
            }
            this@CreditsFragment.children = data
            refresh()
            // refresh always runs, but the controller and itemController learn of the new children
            // only when this node is checked.
            if (isChecked()) {
                controller.updateChildren(children, false)
                context.itemController.onChildrenLoaded(this@CreditsFragment)
            }
        }
    }
}
