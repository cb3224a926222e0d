/*
 * Home screen that restarts a tip loader on each creation and shows the text of the last tip. Its
 * buttons route to the other screens. Two of them open VideoListActivity with different "category"
 * extras, and one opens VideoCategoryActivity, which adds a sub_category itself. The rest open the
 * five-points, tip-sharing and tip-browsing screens.
 */
package dk.evlenia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.talrolor.ui.TrackedActivity;
import dk.evlenia.models.JsonLoader;
import dk.evlenia.models.TipModel;

public class MainActivity extends TrackedActivity implements LoaderCallbacks<TipModel> {

    @Override
    public Loader<TipModel> onCreateLoader(int id, Bundle arguments) {
        return new JsonLoader<TipModel>(getApplicationContext(), getString(R.string.tip_json_url), TipModel.class);
    }

    @Override
    public void onLoaderReset(Loader<TipModel> loader) {

    }

    @Override
    public void onLoadFinished(Loader<TipModel> loader, TipModel model) {
        // When the load fails, the advice view keeps whatever text the layout gives it.
        if (model != null) {
            ((TextView) findViewById(R.id.advice_text_view)).setText(model.getLastTip().getTipText());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        TypefaceHelper.apply(App.getFonts().getMediumTypeface(), (ViewGroup) findViewById(R.id.main));

        // restartLoader drops any cached result, so the tip is fetched again whenever the activity
        // is recreated, for example on rotation.
        getSupportLoaderManager().restartLoader(1, null, this);
    }

    public void onFivePointsClick(View view) {
        Intent intent = new Intent(this, FivePointsActivity.class);
        startActivity(intent);
    }

    public void onKartelFilmClick(View view) {
        Intent intent = new Intent(this, VideoListActivity.class);
        // These category strings are passed to VideoListActivity as they stand. The Ovelser path
        // instead goes through VideoCategoryActivity, which sends the same category along with a
        // sub_category.
        intent.putExtra("category", "Krysters Kartel");
        startActivity(intent);
    }

    public void onOpsangClick(View view) {
        Intent intent = new Intent(this, VideoListActivity.class);
        intent.putExtra("category", "Eksperternes gode raad");
        startActivity(intent);
    }

    public void onOvelserClick(View view) {
        Intent intent = new Intent(this, VideoCategoryActivity.class);
        intent.putExtra("category", "Ovelser");
        startActivity(intent);
    }

    public void onTipEtTipClick(View view) {
        Intent intent = new Intent(this, TipEtTipActivity.class);
        startActivity(intent);
    }

    public void onUgensTipClick(View view) {
        Intent intent = new Intent(this, TipViewActivity.class);
        startActivity(intent);
    }

}
