package app.launcher

internal suspend fun AppComponent.recreateHome() : Unit {
	val action :RestartAction =
			RestartAction.RECREATE_HOME_ACTIVITY
	// Hands the restart request to HomeTransition instead of restarting here.
	actions.emit(action)
}
