// Stand-in for the Android 16 class android.app.wallpaper.WallpaperDescription. Robolectric 4.18.1's
// ShadowWallpaperManager names it in method signatures, and android-all 35 lacks it, so without this
// class WallpaperManager fails to load under Robolectric (NoClassDefFoundError).
package android.app.wallpaper;

public final class WallpaperDescription {
}
