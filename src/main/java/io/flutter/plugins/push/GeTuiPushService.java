/*
 * Empty subclass of the SDK's PushService, adding no behaviour of its own.
 */
package io.flutter.plugins.push;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
}
