package app.launcher

import dralalio.launcher.R
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Shows the time left until [endTimeMillis] in the offer text of [view], updated once a second.
 */
fun PurchaseScreen.offerCountdown(
  view: PurchaseScreen.OfferView,
  endTimeMillis: Long
): suspend CoroutineScope.() -> Unit = countdown@{
  // Two-digit fields, so 5 seconds is written as 05.
  val formatter = DecimalFormat("00")
  while (true) {
    // the time left is taken from the clock again after every 100 ticks
    var timeLeft = (endTimeMillis - System.currentTimeMillis()) / 1000L
    if (timeLeft < 0L) {
      timeLeft = 0L
    }
    repeat(100) {
      val seconds = timeLeft % 60L
      val minutes = timeLeft / 60L % 60L
      val hours = timeLeft / 3600L % 24L
      val days = timeLeft / 86400L
      // Days get their own field only beyond three days. Otherwise hours absorb them: 190000 s
      // left shows 52:46:40.
      val text = if (days > 3) {
        formatter.format(days) + ":" + formatter.format(hours) + ":" + formatter.format(minutes) + ":" +
          formatter.format(seconds)
      } else {
        formatter.format(days * 24L + hours) + ":" + formatter.format(minutes) + ":" + formatter.format(seconds)
      }
      view.offerText.text = context.getString(R.string.purchase_pro_offer_ends_in, text)
      // Zero is shown once before the loop stops, so the text never stays on one second left.
      if (timeLeft == 0L) {
        return@countdown
      }
      delay(1000L)
      timeLeft += -1L
    }
  }
}
