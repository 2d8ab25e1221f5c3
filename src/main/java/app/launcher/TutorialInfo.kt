package app.launcher

/** A tutorial card: a text and an image, without a button; [onDismiss] runs when the user closes it. */
class TutorialInfo(owner: Builder, textRes: Int, imageRes1: Int, @JvmField val onDismiss: () -> Unit) :
    PromptInfo(owner, textRes, null, 0, null, imageRes1, null, 0, null, 0) {
    /** The request a tutorial card is built for. */
    class Builder(component: AppComponent) : PromptInfo.Config(component)
}
