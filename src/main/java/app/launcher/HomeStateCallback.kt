package app.launcher

/** The page home shows for the music entry: the app drawer, where an app's options mark it as the music app. */
class HomeStateCallback(private val component: AppComponent) : () -> TreeNode {
    override fun invoke(): TreeNode = component.itemController.appDrawerPage
}
