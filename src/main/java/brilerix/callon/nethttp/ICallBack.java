/*
 * Hooks a request processor calls: progress start and stop, the raw body with its request address,
 * and I/O failure.
 */
package brilerix.callon.nethttp;

import java.io.IOException;

public interface ICallBack {

    void startProgressDialog();

    void onSuccess(String sNetMethod, String response);

    void stopProgressDialog();

    void onFailure(IOException e);
}
