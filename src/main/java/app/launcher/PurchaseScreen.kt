package app.launcher

import android.content.Context
import android.widget.TextView

/** The purchase screen: its context and offer views (offerCountdown writes the time left into them). */
class PurchaseScreen(@JvmField val context: Context) {
    /** An offer's card; [offerText] shows when the offer ends. */
    class OfferView(@JvmField val offerText: TextView)
}
