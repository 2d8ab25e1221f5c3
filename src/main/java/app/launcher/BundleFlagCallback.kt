package app.launcher

/** The onboarding bundle's fan-out over its candidate steps: those in [bundleFlags] become pending again, the others done. */
class BundleFlagCallback(private val manager: OnboardingManager, private val bundleFlags: Long) : (Long) -> Unit {
    override fun invoke(flag: Long) = manager.setFlag(flag, bundleFlags and flag == 0L)
}
