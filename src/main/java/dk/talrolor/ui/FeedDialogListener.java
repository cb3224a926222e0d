/*
 * Carries a pending share through authorization. On success it stores the new session and posts
 * the saved link, message and target. Cancel shows nothing, and errors show the error toast
 * without printing a stack trace.
 */
package dk.talrolor.ui;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

class FeedDialogListener extends BaseFeedListener {
	final String link;
	final String message;
	final String target;
	FeedDialogListener(FacebookHelper owner, String link, String message, String target) {
		super(owner);
		this.link = link;
		this.message = message;
		this.target = target;
	}

	@Override
	public void onCancel() {}

	@Override
	public void onComplete(Bundle values) {
		owner.saveSession();
		owner.postFeed(link, message, target);
	}

	@Override
	public void onError(DialogError e) {
		owner.showError(e.getMessage());
	}

	@Override
	public void onFacebookError(FacebookError e) {
		owner.showError(e.getMessage());
	}
}
