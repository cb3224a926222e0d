/*
 * Splash screen that animates two cup views while the tip JSON loads. It then hands the tips to
 * NotificationService and launches the main screen. startTime is taken in onCreate so that
 * onLoadFinished can keep the splash up for at least three seconds in total. If loading yields no
 * model, an alert is shown whose button finishes the activity.
 */
package dk.evlenia.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dk.evlenia.models.JsonLoader;
import dk.evlenia.models.TipModel;
import dk.evlenia.models.TipData;
import dk.evlenia.notifications.NotificationService;

import java.util.ArrayList;
import java.util.Arrays;

public class LoaderScreenActivity extends FragmentActivity implements LoaderCallbacks<TipModel> {

    private long startTime;

    @Override
	public Loader<TipModel> onCreateLoader(int id, Bundle arguments) {
		return new JsonLoader<TipModel>(getApplicationContext(), getString(R.string.tip_json_url), TipModel.class);
	}

	@Override
	public void onLoaderReset(Loader<TipModel> loader) {

	}

	@Override
	public void onLoadFinished(Loader<TipModel> loader, TipModel model) {

		if (model != null) {

			Intent intent = new Intent(this, NotificationService.class);
			// getTips returns an array. It is copied into an ArrayList because
			// putParcelableArrayListExtra only accepts an ArrayList.
			ArrayList<TipData> tips = new ArrayList<TipData>(Arrays.asList(model.getTips()));
			intent.putParcelableArrayListExtra(NotificationService.DATA_EXTRA, tips);
			startService(intent);

			final long minQuickRunTime = 3000;

			long diffTime = System.currentTimeMillis() - startTime;

			// For example, if loading took 1200 ms the launch waits 1800 ms more. If it took 4000
			// ms, max clamps the delay to 0 and the launch is posted at once.
			long startDelay = Math.max(0, minQuickRunTime - diffTime);
			// Loader callbacks run on the main thread, so this Handler posts the launch back onto
			// the main looper.
			new Handler().postDelayed(new LaunchMainRunnable(this), startDelay);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.load_failed));
			alertDialog.setButton("OK", new FinishOnClickListener(this));
			alertDialog.setIcon(R.drawable.icon);
			alertDialog.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_screen);

		View leftCup = findViewById(R.id.left_cup);
		View rightCup = findViewById(R.id.right_cup);

		Animation rightAnimation = AnimationUtils.loadAnimation(this, R.anim.up_and_down);
		Animation leftAnimation = AnimationUtils.loadAnimation(this, R.anim.down_and_up);

		leftCup.setAnimation(leftAnimation);
		rightCup.setAnimation(rightAnimation);

		// Recorded just before initLoader so the measured time covers the whole fetch.
		startTime = System.currentTimeMillis();
		getSupportLoaderManager().initLoader(1, null, this);
	}
}
