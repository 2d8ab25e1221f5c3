package app.launcher

import dralalio.launcher.ui.HomeActivity

/** What the search field's "/" commands act on: the home activity and the component. */
class SearchState(@JvmField val activity: HomeActivity, @JvmField val component: AppComponent) {
    suspend fun showAnalyticsId() = ShowAnalyticsDialog(activity)()

    /** BaseLauncherActivity applies the forced locale when the activity is created again. */
    fun applyForcedLocale() = activity.recreate()
}
