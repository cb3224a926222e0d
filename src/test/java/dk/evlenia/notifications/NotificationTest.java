/*
 * Covers the tip notification chain: NotificationService schedules one RTC alarm for 11:00 for the
 * chosen tip, from tips in its intent or else from the cached tip file, with that tip's title and
 * body on the alarm's intent; AlarmReceiver turns such an intent into a notification opening
 * TipViewActivity and starts the service again; boot and the settings checkbox start the service
 * too. With notifications_pref off nothing may be scheduled, posted or started.
 */
package dk.evlenia.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import dk.evlenia.android.App;
import dk.evlenia.android.ContentRule;
import dk.evlenia.android.R;
import dk.evlenia.android.SettingsActivity;
import dk.evlenia.android.TipViewActivity;
import dk.evlenia.models.JsonLoader;
import dk.evlenia.models.TipModel;
import dk.evlenia.models.TipData;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
    @Rule
    public ContentRule content = new ContentRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    private TipModel loadTips()
    {
        return new JsonLoader<>(app, app.getString(R.string.tip_json_url), TipModel.class).loadInBackground();
    }

    /**
     * Calling onHandleIntent on a created service runs the work synchronously on the test thread
     * instead of through startService.
     */
    private void runService(Intent intent)
    {
        Robolectric.buildService(NotificationService.class).create().get().onHandleIntent(intent);
    }

    private void assertAlarmForNextTip()
    {
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // getNextScheduledAlarm also takes the alarm off the shadow's list, so later checks see
        // only newly scheduled alarms.
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC, alarm.type);
        // Calendar.getInstance() uses the default time zone, so this compares local wall-clock
        // fields down to the minute; seconds are not checked.
        assertEquals(Arrays.asList(2035, Calendar.JUNE, 4, 11, 0), Arrays.asList(at.get(Calendar.YEAR),
                at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Skab balance mellem job og krop", fired.getStringExtra(NotificationsManager.TITLE_EXTRA));
        assertEquals("Planlæg næste uges træning allerede i dag.", fired.getStringExtra(NotificationsManager.BODY_EXTRA));
    }

    @Test
    public void alarmAtElevenOnNextTipDateFromIntentThenFromCacheAndNoneWhenOff() throws Exception
    {
        TipData[] tips = loadTips().getTips();
        Intent intent = new Intent().putParcelableArrayListExtra(NotificationService.DATA_EXTRA, new ArrayList<>(Arrays.asList(tips[9], tips[0], tips[8])));
        runService(intent);
        // A second run with the same tips still leaves exactly one alarm, so rescheduling replaces
        // the earlier alarm rather than adding one.
        runService(intent);
        assertAlarmForNextTip();

        // With the server stopped, a run without tip data has to use the tips that loadTips()
        // cached.
        content.stop();
        shadowOf(alarms).getNextScheduledAlarm();
        runService(new Intent());
        assertAlarmForNextTip();
        // Replacing the cached tip file with an empty body leaves the service no tips, so it
        // schedules nothing.
        ContentRule.cache(app.getString(R.string.tip_json_url), "");
        runService(new Intent());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // With notifications_pref false, even tips passed in the intent produce no alarm.
        App.getSharedPreferences().edit().putBoolean("notifications_pref", false).commit();
        runService(intent);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmPostsNotificationOpeningTipBrowserAndNothingWhenOff()
    {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent alarm = new Intent().putExtra(NotificationsManager.TITLE_EXTRA, "Lav øvelser")
                .putExtra(NotificationsManager.BODY_EXTRA, "Strække ud");
        new NotificationsManager.AlarmReceiver().onReceive(app, alarm);

        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Lav øvelser", shadowOf(notification).getContentTitle().toString());
        assertEquals("Strække ud", shadowOf(notification).getContentText().toString());
        // The body is also set as the big-text style text, so an expanded notification shows it in
        // full.
        assertEquals("Strække ud", shadowOf(notification).getBigText().toString());
        assertEquals(R.drawable.icon, notification.icon);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(TipViewActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Clearing the first notification lets size() below count only what the disabled run
        // posts.
        manager.cancelAll();
        App.getSharedPreferences().edit().putBoolean("notifications_pref", false).commit();
        new NotificationsManager.AlarmReceiver().onReceive(app, alarm);
        assertEquals(0, shadowOf(manager).size());
        // getNextStartedService removes what it returns, and the earlier start was taken above, so
        // null means the disabled run started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void rebootAndSettingsSwitchRunTheService()
    {
        // setPackage limits the broadcast to this app's receivers; idle() runs the queued delivery
        // on the main looper before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBoxPreference pref = (CheckBoxPreference) settings.findPreference("notifications_pref");
        assertTrue(pref.isChecked());
        // Clearing the box writes false to notifications_pref, which isEnabled reads; the service
        // start checked after it shows that switching off also runs the service.
        pref.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NotificationsManager.isEnabled());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
