package app.launcher

/** The module's OnboardingManager: the component's. */
object OnboardingManagerProvider : ComponentPart({ it.onboardingManager })
