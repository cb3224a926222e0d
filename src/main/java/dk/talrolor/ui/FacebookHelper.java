/*
 * Shares a link to a Facebook feed for one activity, first authorizing with publish_stream when
 * there is no valid session. The token and expiry are kept in the job_prefs preferences:
 * restoreSession loads them on construction and saveSession writes them after authorization. The
 * post runs asynchronously, and its listeners report back through showSuccess and showError, which
 * post toasts to the UI thread.
 */
package dk.talrolor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.common.base.Strings;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import dk.evlenia.android.R;

public class FacebookHelper {
	private Facebook facebook;
	Activity activity;
	
	public FacebookHelper(Activity activity) {
		this.activity = activity;
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		restoreSession();
	}
	
	private void restoreSession() {
		SharedPreferences applicationPrefs = activity.getSharedPreferences("job_prefs", Context.MODE_PRIVATE);
		String token = applicationPrefs.getString("facebook_token", null);
		if (token != null) 
			facebook.setAccessToken(token);
		// Zero is the default read when nothing is stored, so only a saved expiry is applied.
		long expireTime = applicationPrefs.getLong("facebook_expire_time", 0);
		if (expireTime != 0)
			facebook.setAccessExpires(expireTime);
	}
	
	/**
	 * Goes through runOnUiThread so listeners can call it from any thread.
	 */
	final void showError(String string) {
		activity.runOnUiThread(new ToastRunnable(this, R.string.facebook_error));
	}

	final void saveSession() {
		SharedPreferences.Editor editor = activity.getSharedPreferences("job_prefs", Context.MODE_PRIVATE).edit();
		editor.putString("facebook_token", facebook.getAccessToken());
		editor.putLong("facebook_expire_time", facebook.getAccessExpires());
		editor.commit();
	}

	final void showSuccess(String response) {
		activity.runOnUiThread(new ToastRunnable(this, R.string.facebook_success));
	}
	
	final void postFeed(String link, String message, String target) {
		Bundle parameters = new Bundle();
	    // A null or empty message is left out of the parameters, while the link is always sent.
	    if (!Strings.isNullOrEmpty(message))
	    	parameters.putString("message", message);
	    parameters.putString("link", link);
	    new AsyncFacebookRunner(facebook).request(target, parameters, "POST", new FeedRequestListener(this), null);
	}
	
	/**
	 * Must be forwarded from the activity's onActivityResult so that authorize can finish and call
	 * its dialog listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	public void share(String link, String message, String target) {
		if (target == null)
			target = "me/feed";
		if (facebook.isSessionValid())
			postFeed(link, message, target);
		else
			facebook.authorize(activity, new String[] {"publish_stream"}, new FeedDialogListener(this, link, message, target));
	}
}
