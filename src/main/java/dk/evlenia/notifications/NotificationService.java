/*
 * Schedules one alarm for the next tip notification. Each run first cancels any pending alarm. If
 * notifications are enabled, it then loads tips from the intent's parcelable list or, when that
 * list is empty, from a cached JSON file, and sorts them by date. It picks the first tip dated
 * after now and sets an RTC alarm for 11:00 on that day. The alarm broadcasts to
 * NotificationsManager.AlarmReceiver with the tip's category as title and its text as body.
 */
package dk.evlenia.notifications;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import dk.evlenia.android.R;
import dk.evlenia.models.JsonLoader;
import dk.evlenia.models.ModelFactory;
import dk.evlenia.models.TipModel;
import dk.evlenia.models.TipData;

import java.io.FileNotFoundException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationService extends IntentService {
	/**
	 * The extra key is built from NotificationsManager's class name, not from this class.
	 */
	public static final String DATA_EXTRA = NotificationsManager.class.getName() + ".data";
	
	public NotificationService() {
		super("NotificationService");
	}

	private TipData[] loadTips(Intent intent) {
		TipData[] tips = null;

		final URI url = URI.create(getString(R.string.tip_json_url));
		// The cache file name is the decimal hash of the URL path plus ".txt", so only the path
		// counts, not the host or query.
		final String fileName = Integer.toString(url.getPath().hashCode()) + ".txt";
		final ArrayList<TipData> intentData = intent.getParcelableArrayListExtra(DATA_EXTRA);
		// A missing or empty list falls back to the cached file.
		if(intentData != null && intentData.size() > 0) {
			// Use data from intent
			tips = new TipData[intentData.size()];
			for(int i = 0; i < tips.length; i++) {
				tips[i] = intentData.get(i);
			}
		}
		else {
			// Use data from model
			TipModel model;
			try {
				model = ModelFactory.createFromJson(JsonLoader.readFromFileStream(this, fileName), TipModel.class);
				tips = model != null ? model.getTips() : null;
			} catch (FileNotFoundException e) {
				// A missing cache file leaves tips null, and then no alarm is set.
				e.printStackTrace();
			}
		}
		if(tips != null) {
			// Sorting is required because the loop below takes the first tip later than now.
			tips = TipModel.sortByDate(tips);
		}
		return tips;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		final AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		final Intent notificationIntent = new Intent(this, NotificationsManager.AlarmReceiver.class);

		// First thing, cancel any previous alarm
		final int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		// This PendingIntent matches the one set later, with the same request code 0 and target,
		// so cancel removes the pending alarm; extras play no part in matching.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, notificationIntent, flags);
		alarmManager.cancel(sender);

		if(NotificationsManager.isEnabled()) {
			final TipData[] tips = loadTips(intent);
			if(tips != null) {
				// Set tip of the day at 11 o'clock in the morning
				final long now = System.currentTimeMillis();
				TipData tipOfTheDay = null;
				for(int i = 0; i < tips.length; i++) {
					final Date d = tips[i].getTipDate();
					if(d.getTime() > now) {
						tipOfTheDay = tips[i];
						break;
					}
				}
				if(tipOfTheDay != null) {
					final Date tipDate = tipOfTheDay.getTipDate();
					Calendar cal = Calendar.getInstance();
					cal.setTime(tipDate);
					// Only the hour is replaced; minutes, seconds and milliseconds keep the tip
					// date's values.
					cal.set(Calendar.HOUR_OF_DAY, 11);
					notificationIntent.putExtra(NotificationsManager.TITLE_EXTRA, tipOfTheDay.getTipCategory());
					notificationIntent.putExtra(NotificationsManager.BODY_EXTRA, tipOfTheDay.getTipText());
					// FLAG_UPDATE_CURRENT writes the new title and body extras into the existing
					// matching PendingIntent.
					sender = PendingIntent.getBroadcast(this, 0, notificationIntent, flags);
					alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), sender);
				}
			}
		}
	}
}
