/*
 * Runs a timed location-lookup sequence in a dialog. It shows a loading animation, gets a location
 * from the action's owner, reverse-geocodes it on the IO dispatcher and saves the result. It then
 * replaces the animation with a header showing a place name, formatted coordinates or an error
 * text. Each fade is awaited before the next step.
 */
package app.launcher

import android.view.View
import android.widget.TextView
import dralalio.launcher.R
import com.airbnb.lottie.LottieAnimationView
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun findLocation(content: LocationDialogContent, presenter: ContentDialogPresenter, root: View) {
    delay(600)
    val animView = root.findViewById<LottieAnimationView>(R.id.animation_view)
    val header = root.findViewById<TextView>(R.id.header_text_view)

    animView.setAnimation(R.raw.loading_animation)
    animView.playAnimation()
    awaitAnimation(animView.fadeIn(1000))

    val manager = content.action.owner
    val ref = content.action.activityRef
    // If getLocation returns null, the block is skipped: nothing is saved and locality stays null.
    var locality: String? = manager.getLocation(ref, true)?.let {
        val isDynamic = content.action.automatic
        PreferenceWriter.saveBoolean(manager.component.preferences, "dralalio.launcher.key.WEATHER_LOCATION_IS_DYNAMIC", isDynamic)

        val address = withContext(Dispatchers.IO) {
            manager.reverseGeocode(it.latitude, it.longitude) }

        if (address != null)
            manager.saveCoordinates(address.latitude, address.longitude, AppUtilsKt.getBestLocality(address))
        else manager.saveLocation(it)

        // Fall back to formatted coordinates when no locality name is available
        address?.let { AppUtilsKt.getBestLocality(it) } ?: run {
            val lat = it.latitude.toFloat()
            val lon = it.longitude.toFloat()
            val ns = if (lat >= 0) "N" else "S"
            val ew = if (lon >= 0) "E" else "W"
            val displayFormat = DecimalFormat("00.00")
            val symbols = displayFormat.decimalFormatSymbols
            // Using a degree sign as the decimal separator makes latitude 51.5074 and longitude
            // -0.1278 display as "51°51'N 00°13'W".
            symbols.decimalSeparator = '°'
            displayFormat.decimalFormatSymbols = symbols
            "${displayFormat.format(Math.abs(lat))}'$ns ${displayFormat.format(Math.abs(lon))}'$ew"
        }
    }

    delay(600)
    awaitAnimation(animView.fadeOut(250))
    animView.visibility = View.GONE
    animView.cancelAnimation()

    // A null locality falls back to the error_unknown string.
    header.text = locality ?: presenter.context.getText(R.string.error_unknown)
    awaitAnimation(header.fadeIn(300))

    // Keeps the result visible for two seconds before onFinished.
    delay(2000)
    presenter.onFinished()
}
