package brilerix.callon.bean;

/**
 * A store marker of the getAllStore answer. No built screen reads its fields.
 */
public class MarkerStoreInfo {
}
