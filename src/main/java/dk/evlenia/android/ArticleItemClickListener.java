/*
 * Opens ArticleDetailsActivity for a tapped row in a category's article list and passes the
 * article's url, with "?json=1" appended, as the "url_name" extra.
 */
package dk.evlenia.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dk.evlenia.models.Category;

class ArticleItemClickListener implements AdapterView.OnItemClickListener
{
    final ArticlesListActivity activity;
    final Category category;

    
    ArticleItemClickListener(ArticlesListActivity activity, Category category) 
    {
        this.activity = activity;
        this.category = category;
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, ArticleDetailsActivity.class);
        
        // The row id, cast to int, indexes the category's article array, so row ids must equal
        // array positions.
        intent.putExtra("url_name", category.getArticles()[(int) id].getUrl() + "?json=1");
        
        activity.startActivity(intent);
    }
}
