/*
 * Entry points for tip notifications. startService runs NotificationService, which schedules the
 * next alarm. RebootReceiver calls it again on the broadcasts it receives. AlarmReceiver shows the
 * tip and then starts the service again, so each alarm leads to scheduling the following one.
 * isEnabled gates both scheduling and display.
 */
package dk.evlenia.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import dk.evlenia.android.App;
import dk.evlenia.android.R;
import dk.evlenia.android.TipViewActivity;

public class NotificationsManager
{
    public static final String TITLE_EXTRA = NotificationsManager.class.getName() + ".title";
    public static final String BODY_EXTRA = NotificationsManager.class.getName() + ".body";

    public static void startService(Context context)
    {
        final Intent serviceIntent = new Intent(context, NotificationService.class);
        context.startService(serviceIntent);
    }

    public static void startServiceFlagged(Context context, boolean flag)
    {
        startService(context);
    }

    public static boolean isEnabled()
    {
        // An unset preference counts as enabled.
        return App.getSharedPreferences().getBoolean("notifications_pref", true);
    }

    public static class RebootReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The intent has no tip extras, so the service reads tips from its cached file.
            NotificationsManager.startService(context);
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (isEnabled()) {
                String title = intent.getStringExtra(TITLE_EXTRA);
                String body = intent.getStringExtra(BODY_EXTRA);

                Intent notificationIntent = new Intent(context, TipViewActivity.class);
                // Tapping the notification opens TipViewActivity through a task stack, and the
                // notification is removed once tapped.
                PendingIntent contentIntent = TaskStackBuilder.create(context).addNextIntent(notificationIntent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(body).setContentIntent(contentIntent).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(body));
                Notification notification = builder.build();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Fixed id 0, so each new tip replaces the notification shown before it.
                notificationManager.notify(0, notification);

                // Starting the service again here schedules the next tip after the one just shown.
                startService(context);
            }
        }
    }
}
