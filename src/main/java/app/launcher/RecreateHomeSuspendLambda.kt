package app.launcher

internal suspend fun editCMLLauncher.recreateHome() : Unit {
	val action :RestartAction =
			RestartAction.RECREATE_HOME_ACTIVITY
	// Hands the restart request to the channel's receiver instead of restarting here.
	host.channelHolder.channel.send(action)
}
