package app.launcher

/** The analytics dialog: its title and this install's analytics label (ShowAnalyticsDialog). */
class AnalyticsDialogContent(private val title: CharSequence, private val label: String) : (ContentDialog.Builder) -> Unit {
    override fun invoke(builder: ContentDialog.Builder) {
        builder.titleText = title
        builder.messageText = label
    }
}
