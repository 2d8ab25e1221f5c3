package app.launcher

/** Asks the presenter to show (or drop) the onboarding card of each flag bit it is called with. */
class StepScheduler(private val manager: OnboardingManager) : (Long) -> Unit {
    override fun invoke(flag: Long) = manager.presenter.show(manager.stepForFlag(flag), manager)
}
