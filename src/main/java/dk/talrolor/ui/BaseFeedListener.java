/*
 * Default dialog listener for sharing. It reports cancel and both kinds of error to the owning
 * FacebookHelper, which shows its error toast, and leaves onComplete to subclasses.
 */
package dk.talrolor.ui;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

abstract class BaseFeedListener implements DialogListener {
	final FacebookHelper owner;
	BaseFeedListener(FacebookHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel() {
		owner.showError("");
	}

	@Override
	public void onError(DialogError e) {
		e.printStackTrace();
		owner.showError(e.getMessage());
	}

	@Override
	public void onFacebookError(FacebookError e) {
		e.printStackTrace();
		owner.showError(e.getMessage());
	}
}
