package app.launcher

internal suspend fun AppComponent.recreateHome() : Unit {
	// Hands the restart request to HomeTransition instead of restarting here.
	actions.emit(RestartAction.RECREATE_HOME_ACTIVITY)
}
