package app.launcher

/** The module's OnboardingPresenter: the component's. */
object OnboardingPresenterProvider : ComponentPart({ it.onboardingPresenter })
