/*
 * Empty subclass whose behavior all comes unchanged from AbsWXCallbackActivity.
 */
package zalnobex.keystore.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
