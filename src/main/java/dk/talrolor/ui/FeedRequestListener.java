/*
 * Receives the result of the asynchronous feed post. A completed request shows the success toast.
 * Each failure kind prints its stack trace and shows the error toast through the owning
 * FacebookHelper. AsyncFacebookRunner calls these methods from its background thread, which is why
 * FacebookHelper posts its toasts with runOnUiThread.
 */
package dk.talrolor.ui;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class FeedRequestListener implements RequestListener {
	final FacebookHelper owner;
	FeedRequestListener(FacebookHelper owner) {
		this.owner = owner;
	}
	@Override
	public void onFacebookError(FacebookError e, Object state) {
		e.printStackTrace();
		owner.showError(e.getMessage());
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object state) {
		e.printStackTrace();
		owner.showError(e.getMessage());
	}

	@Override
	public void onIOException(IOException e, Object state) {
		e.printStackTrace();
		owner.showError(e.getMessage());
	}

	@Override
	public void onComplete(String response, Object state) {
		owner.showSuccess(response);
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
		e.printStackTrace();
		owner.showError(e.getMessage());
	}
}
