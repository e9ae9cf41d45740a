/*
 * Declares a JCommonService subclass that adds no behaviour and uses the inherited JPush service
 * as is.
 */
package mobi.brisatia.mobile.sdk.push.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
