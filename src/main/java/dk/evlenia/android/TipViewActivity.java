/*
 * Browses tips one at a time with next and previous buttons. The loaded TipModel is sorted by
 * date, trimmed against the current time and positioned on its last tip. updateTip then shows the
 * current tip and, when the category title changes, swaps the background image with a fade-in. The
 * views that updateTip uses are looked up partly in onCreate and partly in onLoadFinished, so
 * navigation only works once a model has arrived. The screen also shares the tip text through
 * FacebookHelper, which is fed the activity results.
 */
package dk.evlenia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.ImmutableMap;

import dk.talrolor.ui.FacebookHelper;
import dk.talrolor.ui.TrackedActivity;
import dk.evlenia.models.JsonLoader;
import dk.evlenia.models.TipModel;
import dk.evlenia.models.TipData;

import java.util.Date;

public class TipViewActivity extends TrackedActivity implements LoaderCallbacks<TipModel> {
	/**
	 * Keys are full category names as they appear in the tip data. A category missing from this
	 * map leaves the background image unchanged.
	 */
	public static final ImmutableMap<String, Integer> categoryImages = new ImmutableMap.Builder<String, Integer>()
            .put("Hold kroppen i gang", R.drawable.bg_billeder_1)
            .put("Det nytter at forebygge", R.drawable.bg_billeder_2)
            .put("Lav øvelser", R.drawable.bg_billeder_3)
            .put("Skab balance mellem job og krop", R.drawable.bg_billeder_4)
            .put("God fysisk trivsel er et fælles ansvar", R.drawable.bg_billeder_5)
            .build();
    /**
     * Uses the same keys as categoryImages. A category missing here is shown by its raw name
     * instead of a translated title.
     */
    private static final ImmutableMap<String, Integer> categoryTitles = new ImmutableMap.Builder<String, Integer>()
            .put("Hold kroppen i gang", R.string.hold_kropper_i_gang)
            .put("Det nytter at forebygge", R.string.forebyggelse)
            .put("Lav øvelser", R.string.lan_ovelser)
            .put("Skab balance mellem job og krop", R.string.skab_balance)
            .put("God fysisk trivsel er et fælles ansvar", R.string.god_fysisk_trivsel)
            .build();
    private FacebookHelper facebookHelper;
    private Animation fadeInAnimation;
    private Button nextButton;
    private Button prevButton;
    private ImageView backgroundImageView;
    private TipModel tipModel;
    private TextView categoryTextView;
    private TextView tipTextView;
    private View tipContainer;

    /**
     * Does nothing until a model is set. If the next tip is in the same category, the title string
     * stays equal, so neither the text nor the background changes. Moving from Hold kroppen i gang
     * to Skab balance mellem job og krop changes both and replays the fade.
     */
    private void updateTip() {
        if (tipModel != null) {
            int tipIndex = tipModel.getCurrentTipIndex();
            TipData tip = tipModel.getCurrentTip();
            tipTextView.setText(tip.getTipText());
            Integer categoryTitleId = categoryTitles.get(tip.getTipCategory());
            String currentTitle = categoryTextView.getText().toString();
            String title = (categoryTitleId != null) ? getString(categoryTitleId) : tip.getTipCategory();
            if (!title.equals(currentTitle)) {
                categoryTextView.setText(title);
                showCategoryBackground(tip.getTipCategory());
                backgroundImageView.startAnimation(fadeInAnimation);
            }
            // For example, with 5 tips, index 4 disables next, index 0 disables previous, and
            // index 2 enables both.
            nextButton.setEnabled(tipIndex < tipModel.getTipCount() - 1);
            prevButton.setEnabled(tipIndex > 0);
        }
    }

    @Override
	public Loader<TipModel> onCreateLoader(int id, Bundle arguments) {
		return new JsonLoader<TipModel>(getApplicationContext(), getString(R.string.tip_json_url), TipModel.class);
	}

	@Override
	public void onLoaderReset(Loader<TipModel> loader) {

	}

    @Override
    public void onLoadFinished(Loader<TipModel> loader, TipModel model) {
        if (model == null)
            return;
        // Sorting happens before trimming, and the trimmed array replaces the model's tips. From
        // here on, getTipCount and the tip indexes refer to the trimmed list.
        model.setTips(TipModel.trimWithDate(new Date(System.currentTimeMillis()),
                TipModel.sortByDate(model.getTips()))
        );
        // These views are first assigned here, so updateTip and showCategoryBackground depend on
        // this method having run.
        tipContainer = findViewById(R.id.tip_container);
        tipContainer.setVisibility(View.VISIBLE);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        tipContainer.startAnimation(fadeInAnimation);
        backgroundImageView = (ImageView) findViewById(R.id.bk_image);
        prevButton = (Button) findViewById(R.id.prev_tip_button);
        nextButton = (Button) findViewById(R.id.next_tip_button);
        this.tipModel = model;
        // Positions the model on the last entry of the trimmed list before the first render.
        this.tipModel.setCurrentTipToLast();
        updateTip();
    }

    public void showCategoryBackground(String categoryName) {
        Integer imageRes = categoryImages.get(categoryName);
        if (imageRes != null) {
            backgroundImageView.setBackgroundResource(imageRes);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the helper that was created in onCreate.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tip_list);
        TypefaceHelper.apply(App.getFonts().getMediumTypeface(), (ViewGroup) findViewById(R.id.tip_list));
        tipTextView = (TextView) findViewById(R.id.tip_text_view);
        categoryTextView = (TextView) findViewById(R.id.tip_category_view);
        categoryTextView.setTypeface(App.getFonts().getBoldTypeface());

        // Unhides the settings button, which leads to SettingsActivity through onSettingsClicked.
        findViewById(R.id.settings).setVisibility(View.VISIBLE);

        facebookHelper = new FacebookHelper(this);

        getSupportLoaderManager().restartLoader(1, null, this);
    }


    public void onFbShare(View view) {
        // Shares a fixed link with a static text prefix followed by the tip text currently on
        // screen. "me/links" is passed as the helper's third argument.
        facebookHelper.share(
                getString(R.string.fb_link),
                getString(R.string.fb_static_text) + tipTextView.getText(),
                "me/links"
        );
    }

    @Override
    public void onHomeClicked(View view) {
        // CLEAR_TOP closes the activities above an existing MainActivity, so the user returns to
        // it instead of stacking a new copy.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onNextTip(View view) {
        // This check matches the rule that enables the button, and it also covers the case where
        // no model has loaded yet.
        if (tipModel != null && tipModel.getCurrentTipIndex() < tipModel.getTipCount() - 1) {
            tipModel.setCurrentTip(tipModel.getCurrentTipIndex() + 1);
            updateTip();
        }
    }

    public void onPrevTip(View view) {
        if (tipModel != null && tipModel.getCurrentTipIndex() > 0) {
            tipModel.setCurrentTip(tipModel.getCurrentTipIndex() - 1);
            updateTip();
        }
    }

    @Override
    public void onSettingsClicked(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }
}
