package app.launcher

import android.view.View
import android.widget.LinearLayout
import dralalio.launcher.R

/** Finds the rows of a vote's options, laid out beside [view] (VoteResultsView's bars). */
class VoteItemsLayoutProvider(private val view: View) : () -> LinearLayout {
    override fun invoke(): LinearLayout = (view.parent as View).findViewById(R.id.vote_items)
}
