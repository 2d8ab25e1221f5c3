package app.launcher

/** A request sent on [AppComponent.actions] to the running HomeActivity. */
enum class RestartAction { RECREATE_HOME_ACTIVITY }
