package app.launcher

import dralalio.launcher.R

/** Builds the stable release's changelog card; its button marks the changelog as read. */
class ChangelogAction(@Suppress("UNUSED_PARAMETER") prompts: HomePrompts) : (HomePrompts.ChangelogPrompt, PromptInfo.Config) -> PromptInfo {
    override fun invoke(prompt: HomePrompts.ChangelogPrompt, config: PromptInfo.Config) =
        PromptInfo(config, R.string.changelog_prompt_title, null, R.string.button_alright, null,
            R.drawable.ic_light_bulb_24dp, null, 0, { _, _ -> prompt.onAccepted(true) }, 212)
}
