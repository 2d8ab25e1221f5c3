package app.launcher

import dralalio.launcher.core.LauncherApplication

/** Which builds a changelog is for: [STABLE] holds in a stable build, not in a temporary release. */
enum class ReleaseType : (AppComponent) -> Boolean {
    STABLE {
        override fun invoke(component: AppComponent) = !LauncherApplication.isTempRelease
    }
}
