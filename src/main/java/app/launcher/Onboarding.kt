package app.launcher

/** Starts the onboarding prompts; with [restart] ("/onboarding") every step is pending again and shows anew. */
class Onboarding(component: AppComponent, restart: Boolean) {
    init {
        val manager = OnboardingManager(component, component.stateStore)
        if (restart) manager.steps.forEach { manager.setFlag(it.first, false) }
    }
}
