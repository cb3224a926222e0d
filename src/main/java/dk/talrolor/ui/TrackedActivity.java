/*
 * Base activity that reports each start and stop to the ActivityTracker from App, calling after
 * super so the tracker sees the finished lifecycle step.
 */
package dk.talrolor.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import dk.evlenia.android.App;

public class TrackedActivity extends FragmentActivity {
	
	public void onSettingsClicked(View v) {
		
	}
	
	public void onHomeClicked(View v) {
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		App.getActivityTracker().activityStarted(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		App.getActivityTracker().activityStopped(this);
	}
}
