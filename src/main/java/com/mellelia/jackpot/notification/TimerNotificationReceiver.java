/*
 * Restarts the alarm for each stored notification ID on any received broadcast, passing its action
 * along, but ignores a package-replaced broadcast naming another package.
 */
package com.mellelia.jackpot.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimerNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
			if (intent.getDataString().equals("package:" + context.getPackageName()) == false) {
				return;
			}
		}

		String[] ids = NotificationUtil.getNotificationIds(context);
		if (ids == null) {
		    return;
        }
		for (String id : ids) {
		    TimerNotificationService.startAlarm(context, Integer.valueOf(id), intent.getAction());
        }
	}
}
