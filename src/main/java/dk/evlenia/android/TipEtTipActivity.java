/*
 * Intro screen for sending a tip. Its layout-bound button opens ComposeTipEtTipActivity, and
 * onCreate only sets the layout and applies the medium font.
 */
package dk.evlenia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import dk.talrolor.ui.TrackedActivity;

public class TipEtTipActivity extends TrackedActivity {

	public void knapButtonOnClick(View view) {
		Intent intent = new Intent(this, ComposeTipEtTipActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_et_tip);

		TypefaceHelper.apply(App.getFonts().getMediumTypeface(), (ViewGroup) findViewById(R.id.tip_et_tip));
	}

}
