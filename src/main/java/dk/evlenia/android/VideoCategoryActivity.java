/*
 * Lets the user pick an exercise group. Each handler opens VideoListActivity with the category
 * Ovelser and one sub_category: ryg, makkerovelser or nakke. onCreate only sets the layout and
 * applies the medium font.
 */
package dk.evlenia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import dk.talrolor.ui.TrackedActivity;

public class VideoCategoryActivity extends TrackedActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_categories);
		TypefaceHelper.apply(App.getFonts().getMediumTypeface(), (ViewGroup) findViewById(R.id.video_categories));
	}

	/**
	 * The handlers differ only in the sub_category string; the category stays Ovelser, as in
	 * MainActivity's exercises button.
	 */
	public void onOldGirlCliked(View view) {
		Intent intent = new Intent(this, VideoListActivity.class);
		intent.putExtra("category", "Ovelser");
		intent.putExtra("sub_category", "ryg");
		startActivity(intent);
	}

	public void onRubberBandCliked(View view) {
		Intent intent = new Intent(this, VideoListActivity.class);
		intent.putExtra("category", "Ovelser");
		intent.putExtra("sub_category", "makkerovelser");
		startActivity(intent);
	}

	public void onYoungGirlCliked(View view) {
		Intent intent = new Intent(this, VideoListActivity.class);
		intent.putExtra("category", "Ovelser");
		intent.putExtra("sub_category", "nakke");
		startActivity(intent);
	}

}
