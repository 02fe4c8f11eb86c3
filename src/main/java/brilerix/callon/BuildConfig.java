package brilerix.callon;

/**
 * The build constant that an Android build would generate: is_debug turns the app's debug logging
 * (util/L) on.
 */
public final class BuildConfig {
    public static final boolean is_debug = false;
}
