// Stand-in: an empty class under Android 16's name, so that Robolectric's WallpaperManager shadow, which names it,
// loads on the Android 15 runtime (which lacks it); nothing in the program uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
