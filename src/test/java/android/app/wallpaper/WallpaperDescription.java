package android.app.wallpaper;

/**
 * Host-side fill: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its
 * signatures, which SDK 35 lacks, so WallpaperManager cannot load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
