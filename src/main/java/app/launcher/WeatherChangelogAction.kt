package app.launcher

import dralalio.launcher.R

/** Builds the weather update's changelog card; its button opens the update's changelog dialog (WeatherChangelogDialog), whose buttons mark it as read. */
class WeatherChangelogAction(private val prompts: HomePrompts) : (HomePrompts.ChangelogPrompt, PromptInfo.Config) -> PromptInfo {
    override fun invoke(prompt: HomePrompts.ChangelogPrompt, config: PromptInfo.Config) =
        PromptInfo(config, R.string.changelog_weather_update_2_message, null, R.string.button_more, null,
            R.drawable.ic_sun_24dp, null, 0, { _, _ -> prompts.host.dialogManager.showContent { WeatherChangelogDialog(prompt).invoke(this) } }, 212)
}
