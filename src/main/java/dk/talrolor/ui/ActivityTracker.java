/*
 * Counts started activities and calls subclass hooks on every start and stop and when the count
 * goes from 0 to 1 or from 1 to 0, holding the latest started activity only weakly.
 */
package dk.talrolor.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class ActivityTracker {
	
	private int startCount = 0;
	
	private WeakReference<Activity> currentActivity = null;
	
	protected void onEachStart(Activity a) {}
	
	protected void onEachStop(Activity a) {}
	
	protected void onFirstStart(Activity a) {}
	
	protected void onLastStop(Activity a) {}
	
	public void activityStarted(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
		startCount++;
		if (startCount == 1)
			onFirstStart(activity);
		onEachStart(activity);
	}
	
	public void activityStopped(Activity activity) {
		// Clears only if the stopping activity is still the current one, because a newer activity
		// usually starts before the old one stops.
		if (currentActivity.get() == activity)
			currentActivity.clear();
		onEachStop(activity);
		startCount--;
	    if (startCount == 0)
	    	onLastStop(activity);
	}
}
