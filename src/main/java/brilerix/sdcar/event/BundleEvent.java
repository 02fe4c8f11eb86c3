package brilerix.sdcar.event;

import android.os.Bundle;

/**
 * Carries the extras of a received push message.
 */
public class BundleEvent {
    public Bundle bundle;

    public BundleEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
