// Stand-in for the Tencent XG push SDK: how a push notification is shown (no push arrives here, so it keeps nothing).
package com.tencent.android.tpush;

import android.net.Uri;

public class XGCustomPushNotificationBuilder {
	public XGCustomPushNotificationBuilder setSound(Uri sound) {
		return this;
	}

	public XGCustomPushNotificationBuilder setDefaults(int defaults) {
		return this;
	}

	public XGCustomPushNotificationBuilder setFlags(int flags) {
		return this;
	}
}
