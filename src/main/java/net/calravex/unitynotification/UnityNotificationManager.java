package net.calravex.unitynotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

/// <summary>
/// This class receives the daily alarm that BootReceiver schedules and posts its notification
/// </summary>
public class UnityNotificationManager extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		int id = intent.getIntExtra("id", 0);

		// Icons are drawables of the running app, named in the extras
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		int sicon = res.getIdentifier(intent.getStringExtra("s_icon"), "drawable", pkg);
		int licon = res.getIdentifier(intent.getStringExtra("l_icon"), "drawable", pkg);

		Notification.Builder builder = new Notification.Builder(context)
			.setContentTitle(intent.getStringExtra("title"))
			.setContentText(intent.getStringExtra("message"))
			.setTicker(intent.getStringExtra("ticker"))
			.setColor(intent.getIntExtra("color", 0))
			.setSmallIcon(sicon)
			.setLargeIcon(BitmapFactory.decodeResource(res, licon));

		int defaults = 0;
		if (intent.getBooleanExtra("sound", false))
			defaults |= Notification.DEFAULT_SOUND;
		if (intent.getBooleanExtra("vibrate", false))
			defaults |= Notification.DEFAULT_VIBRATE;
		if (intent.getBooleanExtra("lights", false))
			defaults |= Notification.DEFAULT_LIGHTS;
		builder.setDefaults(defaults);

		// Tapping opens the bundle's launcher activity, when that app has one
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(intent.getStringExtra("bundle"));
		if (launch != null)
			builder.setContentIntent(PendingIntent.getActivity(context, id, launch, 0));

		// The id is the notification's id, so each alarm has its own notification
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, builder.build());
	}
}
