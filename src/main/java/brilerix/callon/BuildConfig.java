package brilerix.callon;

/**
 * The build constants that an Android build would generate; is_debug turns the app's debug logging
 * (util/L) on.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "brilerix.callon";
    public static final String VERSION_NAME = "1.7";
    public static final boolean is_debug = false;
}
