package app.launcher

/** Switches for trying the program by hand: [disableWeatherFetch] keeps the weather from asking its server. */
class DebugOptions {
    @JvmField var disableWeatherFetch = false
}
