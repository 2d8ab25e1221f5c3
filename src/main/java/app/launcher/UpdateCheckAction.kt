package app.launcher

import dralalio.launcher.R

/** Builds the weather update's changelog card; its button marks the changelog as read. */
class UpdateCheckAction(@Suppress("UNUSED_PARAMETER") prompts: HomePrompts) : (HomePrompts.ChangelogPrompt, PromptInfo.Config) -> PromptInfo {
    override fun invoke(prompt: HomePrompts.ChangelogPrompt, config: PromptInfo.Config) =
        PromptInfo(config, R.string.changelog_weather_update_2_message, null, R.string.button_alright, null,
            R.drawable.ic_sun_24dp, null, 0, { _, _ -> prompt.onAccepted(true) }, 212)
}
