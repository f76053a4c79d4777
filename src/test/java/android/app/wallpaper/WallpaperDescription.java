package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its method
 * signatures, and Android 15 (the SDK the tests run on) lacks it, so WallpaperManager could not be
 * used at all. This empty class lets the shadow load; nothing calls it.
 */
public final class WallpaperDescription {
}
