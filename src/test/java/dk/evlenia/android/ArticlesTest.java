/*
 * Checks the article screens against ContentRule's server: a five-points button opens a list of
 * that category's article titles, tapping a row opens the article in a WebView, a failed load
 * hides both the spinner and the page, and links either leave the app or load in place.
 * openCategory and openArticle build each screen from the intent the previous one sent and pump
 * the main looper until the background load has shown its result.
 */
package dk.evlenia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest
{
    @Rule
    public ContentRule content = new ContentRule();

    /** Clicks the five-points button at index and opens the list screen from the intent it sends. */
    private ArticlesListActivity openCategory(int index) throws Exception
    {
        FivePointsActivity points = Robolectric.buildActivity(FivePointsActivity.class).setup().get();
        ((ViewGroup) points.findViewById(R.id.five_points)).getChildAt(index).performClick();
        Intent intent = shadowOf(points).getNextStartedActivity();
        ArticlesListActivity list = Robolectric.buildActivity(ArticlesListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.listView_categories);
        // Rows are read only once the background load has set an adapter.
        ContentRule.await(() -> rows.getAdapter() != null);
        return list;
    }

    private static String[] titles(ListView rows)
    {
        String[] titles = new String[rows.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            // Each adapter item is the article title as a String.
            titles[i] = (String) rows.getAdapter().getItem(i);
        }
        return titles;
    }

    private ArticleDetailsActivity openArticle(Intent intent) throws Exception
    {
        ArticleDetailsActivity details = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        // Either outcome ends the wait: a hidden spinner means a failed load, page data means a
        // successful one.
        ContentRule.await(() -> details.findViewById(R.id.progressBarWebView).getVisibility() == View.GONE
                || shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        return details;
    }

    @Test
    public void categoryListsItsOwnArticlesAndTapLoadsThatArticle() throws Exception
    {
        ArticlesListActivity list = openCategory(1);
        ListView rows = list.findViewById(R.id.listView_categories);
        assertEquals("Det nytter at forebygge", ((TextView) list.findViewById(R.id.title_textview)).getText().toString());
        assertEquals(list.getString(R.string.forebyggelse_desc), ((TextView) list.findViewById(R.id.title_view)).getText().toString());
        // The header image is the drawable for the second category.
        assertEquals(R.drawable.numbers_2, shadowOf(((android.widget.ImageView) list.findViewById(R.id.number_image_show)).getDrawable()).getCreatedFromResId());
        assertArrayEquals(new String[] {"Den gode arbejdsstilling", "Forebyg smerter i ryggen"}, titles(rows));
        // Gives the list a size before a row view is built.
        rows.layout(0, 0, 480, 800);
        assertSame(App.getFonts().getMediumTypeface(), ((TextView) rows.getAdapter().getView(0, null, rows)).getTypeface());

        // Position 1 is the second title, and its intent carries that article's URL with the
        // ?json=1 query.
        rows.performItemClick(null, 1, rows.getAdapter().getItemId(1));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("http://localhost:8765/articles/forebyg-2.json?json=1", intent.getStringExtra("url_name"));

        ArticleDetailsActivity details = openArticle(intent);
        WebView web = details.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body>\n<h1>Forebyg smerter i ryggen</h1><p>Styrk ryggen i tide. En god kontorstol til 300 $ betaler"));
        assertTrue(page.endsWith("</p>\n</body>\n</html>\n"));
        // The spinner stays up after the page data is set and goes away only when the client
        // reports the page finished.
        assertEquals(View.VISIBLE, details.findViewById(R.id.progressBarWebView).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertEquals(View.GONE, details.findViewById(R.id.progressBarWebView).getVisibility());
    }

    @Test
    public void categoryMissingFromJsonGivesEmptyList() throws Exception
    {
        // A cached answer, fresh for 24 h, whose categories lack "Skab balance".
        String json = "{\"Categories\": [" + "{\"Title\": \"Other\", \"Article\": [{\"Title\": \"A\"}]},".repeat(4)
                + "{\"Title\": \"Lav \u00f8velser\", \"Article\": [{\"Title\": \"B\"}]}]}";
        // Four Other entries come first, so Lav øvelser is the fifth category; button 2 still
        // lists only B, which shows categories are matched by title, and button 3, whose title is
        // absent, gets an empty list.
        ContentRule.cache(App.getContext().getString(R.string.five_points_json_url), json);
        assertArrayEquals(new String[] {"B"}, titles(openCategory(2).findViewById(R.id.listView_categories)));
        assertArrayEquals(new String[0], titles(openCategory(3).findViewById(R.id.listView_categories)));
    }

    @Test
    public void failedArticleLoadHidesProgressAndPage() throws Exception
    {
        // The server has no such article, so the load fails.
        ArticleDetailsActivity details = openArticle(new Intent().putExtra("url_name", "http://localhost:8765/articles/none.json?json=1"));
        assertEquals(View.GONE, details.findViewById(R.id.progressBarWebView).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void linkTapOpensOutsideViewWhenHandledAndPageStays() throws Exception
    {
        ArticleDetailsActivity details = openArticle(new Intent().putExtra("url_name", "http://localhost:8765/articles/hold-1.json?json=1"));
        WebView web = details.findViewById(R.id.webView);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // With no app able to view the link, the client still consumes the http link and nothing
        // is started, so the page does not navigate.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://sundhed.example/hold-1"));
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        // Registers a made-up browser activity that accepts http VIEW intents.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(details.getPackageManager()).addIntentFilterForActivity(browser, filter);
        assertTrue(client.shouldOverrideUrlLoading(web, "http://sundhed.example/hold-1"));
        assertEquals(Uri.parse("http://sundhed.example/hold-1"), shadowOf(details).getNextStartedActivity().getData());
        // An https link is not consumed, leaving the WebView to load it itself.
        assertTrue(!client.shouldOverrideUrlLoading(web, "https://sundhed.example/"));
        assertTrue(!details.isFinishing());
    }
}
