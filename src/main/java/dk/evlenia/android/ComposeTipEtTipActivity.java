/*
 * Lets the user write a tip and send it by mail. The send button builds an ACTION_SEND intent with
 * the typed text, a subject and a fixed recipient, and starts it through a chooser for a result.
 * Whatever comes back, the activity finishes, and it shows a thank-you toast when the request code
 * is its own.
 */
package dk.evlenia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import dk.talrolor.ui.TrackedActivity;

public class ComposeTipEtTipActivity extends TrackedActivity {

	/**
	 * Request code that lets onActivityResult recognise the result of the mail chooser.
	 */
	private static final int MAIL_GO = 0x2a;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The toast depends only on the request code, not on resultCode, so it also appears when
		// the user backs out of the chooser.
		if (requestCode == MAIL_GO) {
			Toast toast = Toast.makeText(this, getString(R.string.tak_for_dit_tip), Toast.LENGTH_SHORT);
			toast.show();
		}

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compose_tip);

		TypefaceHelper.apply(App.getFonts().getMediumTypeface(), (ViewGroup) findViewById(R.id.tip_et_tip));

	}

	public void sendEmailButton(View v) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		TextView compose = (TextView) findViewById(R.id.compose_tip);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, compose.getText());
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.nyt_tip));
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "tips@mail.example" });
		startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), MAIL_GO);
	}
}
