/*
 * Lists the article titles of one category. onCreate fills the header from intent extras and takes
 * a description from FivePointsActivity's map, then restarts the loader. The loader fetches every
 * category as a CategoriesModel. onLoadFinished finds the category whose title equals the passed
 * name, binds its titles to the list and gives that category to the click listener. A null model
 * leaves the list unbound.
 */
package dk.evlenia.android;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dk.talrolor.ui.TrackedActivity;
import dk.evlenia.models.CategoriesModel;
import dk.evlenia.models.Category;
import dk.evlenia.models.JsonLoader;

public class ArticlesListActivity extends TrackedActivity implements LoaderCallbacks<CategoriesModel> {

    private String categoryName;
    private CategoriesModel categoriesModel;

    @Override
    public Loader<CategoriesModel> onCreateLoader(int id, Bundle arguments) {
        return new JsonLoader<CategoriesModel>(getApplicationContext(), getString(R.string.five_points_json_url), CategoriesModel.class);
    }

    @Override
    public void onLoaderReset(Loader<CategoriesModel> loader) {

    }

    @Override
    public void onLoadFinished(Loader<CategoriesModel> loader, CategoriesModel model) {
        if(model != null){
            categoriesModel = model;
            ListView list = (ListView) findViewById(R.id.listView_categories);
            String[] titles = new String[0];
            Category category = null;
            // The scan does not stop at the first match, so if several titles match, the last one
            // wins. If none match, the list is bound to an empty array and the listener gets a
            // null category.
            for (int i = 0; i < categoriesModel.getCategories().length; i++) {
                if (categoriesModel.getCategories()[i].getTitle().equals(categoryName)) {
                    titles = categoriesModel.getCategories()[i].getTitleList();
                    category = categoriesModel.getCategories()[i];
                }
            }
            list.setAdapter(new TypefaceArrayAdapter(this, this, R.layout.category_cell, R.id.text, titles));
            list.setOnItemClickListener(new ArticleItemClickListener(this, category));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.five_points_list_layout);

        TypefaceHelper.apply(App.getFonts().getMediumTypeface(), (ViewGroup) findViewById(R.id.five_points));

        // This must be a key of FivePointsActivity.categoryDescriptions. The description lookup
        // below unboxes the map value, so an unknown name throws NullPointerException.
        categoryName = getIntent().getExtras().getString("category");
        ImageView img = (ImageView) findViewById(R.id.number_image_show);
        int srcId = getIntent().getExtras().getInt("number_image_id");
        int bgImageId = getIntent().getExtras().getInt("bknd_image");
        findViewById(R.id.bk_image).setBackgroundResource(bgImageId);

        String titleName = getIntent().getExtras().getString("title_name");

        img.setImageResource(srcId);

        ((TextView) findViewById(R.id.title_textview)).setText(titleName);
        ((TextView) findViewById(R.id.title_view)).setText(getString(FivePointsActivity.categoryDescriptions.get(categoryName)));

        // restartLoader discards any earlier result, so the categories are fetched again each time
        // the activity is created.
        getSupportLoaderManager().restartLoader(1, null, this);
    }
}
