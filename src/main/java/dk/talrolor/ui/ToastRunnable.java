/*
 * Shows a string resource as a short toast in the owner's activity; FacebookHelper posts it to the
 * UI thread.
 */
package dk.talrolor.ui;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	private int messageResId;
	final FacebookHelper owner;
	
	public ToastRunnable(FacebookHelper owner, int resourceId) {
		this.owner = owner;
		messageResId = resourceId;
	}
	@Override
	public void run() {
		Toast.makeText(owner.activity,
				owner.activity.getString(messageResId),
				Toast.LENGTH_SHORT).show();
	}
}
