/*
 * Subclass of JCommonService that adds nothing to the SDK service.
 */
package brilerix.callon.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
