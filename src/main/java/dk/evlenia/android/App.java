/*
 * Holds process-wide objects that are set once in onCreate: the application context, fonts loaded
 * from assets, an activity tracker and the default shared preferences. Activities read them
 * through static getters. Three of the getters throw IllegalStateException if called before
 * onCreate has run, while getContext just returns null then. When memory runs low, the image
 * loader's cache is dropped.
 */
package dk.evlenia.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.base.Preconditions;

import dk.talrolor.ui.ActivityTracker;
import dk.talrolor.ui.ImageLoader;

public class App extends Application {

	private static ActivityTracker activityTracker;
	private static Context context;
	private static AppFonts fonts;
	private static SharedPreferences sharedPreferences;

	public static AppFonts getFonts() {
		Preconditions.checkState(fonts != null, "App.getFonts() called prior to App creation.");
		return fonts;
	}

	public static Context getContext() {
		return context;
	}

	public static SharedPreferences getSharedPreferences() {
		Preconditions.checkState(sharedPreferences != null, "App.getSharedPreferences() called prior to App creation.");
		return sharedPreferences;
	}

	public static ActivityTracker getActivityTracker() {
		Preconditions.checkState(activityTracker != null, "App.getActivityTracker() called prior to App creation.");
		return activityTracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The context is stored first because ImageLoader.init on the next line reads it back
		// through getContext.
		context = getApplicationContext();
		ImageLoader.init(getContext());
		fonts = new AppFonts(getAssets());
		activityTracker = new AppLifecycleCallbacks(this);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only the image cache is cleared here; the fonts, tracker and preferences stay in place.
		ImageLoader.clearCache();
	}
}
