package android.app.wallpaper;

/**
 * Stand-in for a class that Robolectric 4.18.1's WallpaperManager refers to and that the SDK 35
 * jar lacks; only its name is needed.
 */
public final class WallpaperDescription {
}
