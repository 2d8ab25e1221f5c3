package app.launcher

/** What a media button's [SpringKick] moves: a skip kicks the tile sideways, play pulses the button's width (PLAY) and height (PLAY_ACCENT). */
enum class AnimationType { SKIP, PLAY, PLAY_ACCENT }
