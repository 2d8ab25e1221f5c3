package app.launcher

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/** After the home chooser opened: waits until the home screen is back, then shows or drops the default-launcher card as the choice made asks. */
class HomeChooserCoroutine(
    @Suppress("UNUSED_PARAMETER") action: Any,
    @Suppress("UNUSED_PARAMETER") prompt: PromptInfo,
    private val component: AppComponent,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val observers = component.app.homeCallbacks.observers
        suspendCancellableCoroutine<Unit> { cont ->
            val observer = object : LauncherObserver {
                override fun onTick(now: Long) {
                    observers.remove(this)
                    cont.resume(Unit)
                }
            }
            observers.add(observer)
            cont.invokeOnCancellation { observers.remove(observer) }
        }
        component.onboardingPresenter.show(PromptType.SET_DEFAULT_LAUNCHER, component.launcherPrompt)
    }
}
