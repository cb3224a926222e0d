/*
 * A menu of five categories, each opening ArticlesListActivity. The click handlers, bound from the
 * layout, all pass the same four extras: a category key, a number drawable, a background drawable
 * and a title string. The category key is also the lookup key into categoryDescriptions, which
 * ArticlesListActivity reads for its description text. It must also equal a category title in the
 * loaded JSON for the list to fill.
 */
package dk.evlenia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableMap;

import dk.talrolor.ui.TrackedActivity;

public class FivePointsActivity extends TrackedActivity {

    /**
     * Maps each category key sent by the handlers below to its description string resource. Keys
     * must match the "category" extras exactly, including the ø and æ characters, or the lookup in
     * ArticlesListActivity fails.
     */
    public static final ImmutableMap<String, Integer> categoryDescriptions = new ImmutableMap.Builder<String, Integer>()
            .put("Hold kroppen i gang", R.string.hold_kroppen_i_gang_desc)
            .put("Det nytter at forebygge", R.string.forebyggelse_desc)
            .put("Lav øvelser", R.string.lav_ovelser_desc)
            .put("Skab balance", R.string.scab_balance_desc)
            .put("Fælles ansvar", R.string.god_fysisk_trivsel_desc)
            .build();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_points_layout);

		TypefaceHelper.apply(App.getFonts().getMediumTypeface(), (ViewGroup) findViewById(R.id.five_points));
	}

	/**
	 * Each handler pairs numbers_N with bg_billeder_N for the same N; this one uses 2, and the
	 * others use 1, 3, 4 and 5.
	 */
	public void onForebyggelseClick(View view) {
		Intent intent = new Intent(this, ArticlesListActivity.class);
		intent.putExtra("category", "Det nytter at forebygge");
		intent.putExtra("number_image_id", R.drawable.numbers_2);
		intent.putExtra("title_name", getString(R.string.forebyggelse));
		intent.putExtra("bknd_image", R.drawable.bg_billeder_2);
		startActivity(intent);
	}

	public void onGodfysiskClick(View view) {
		Intent intent = new Intent(this, ArticlesListActivity.class);
		intent.putExtra("category", "Fælles ansvar");
		intent.putExtra("number_image_id", R.drawable.numbers_5);
		intent.putExtra("bknd_image", R.drawable.bg_billeder_5);
		intent.putExtra("title_name", getString(R.string.god_fysisk_trivsel));
		startActivity(intent);
	}

	public void onHolderCropperClick(View view) {
		Intent intent = new Intent(this, ArticlesListActivity.class);
		intent.putExtra("category", "Hold kroppen i gang");
		intent.putExtra("number_image_id", R.drawable.numbers_1);
		intent.putExtra("title_name", getString(R.string.hold_kropper_i_gang));
		intent.putExtra("bknd_image", R.drawable.bg_billeder_1);
		startActivity(intent);
	}

	public void onLanovelserClick(View view) {
		Intent intent = new Intent(this, ArticlesListActivity.class);
		intent.putExtra("category", "Lav øvelser");
		intent.putExtra("number_image_id", R.drawable.numbers_3);
		intent.putExtra("bknd_image", R.drawable.bg_billeder_3);
		intent.putExtra("title_name", getString(R.string.lan_ovelser));
		startActivity(intent);
	}

	public void onSkabbalanceClick(View view) {
		Intent intent = new Intent(this, ArticlesListActivity.class);
		intent.putExtra("category", "Skab balance");
		intent.putExtra("number_image_id", R.drawable.numbers_4);
		intent.putExtra("bknd_image", R.drawable.bg_billeder_4);
		intent.putExtra("title_name", getString(R.string.skab_balance));
		startActivity(intent);
	}
}
