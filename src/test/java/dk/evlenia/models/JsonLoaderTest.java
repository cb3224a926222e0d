/*
 * Exercises JsonLoader's fetch-and-cache cycle: a first load reads the server and caches the JSON,
 * a load within UPDATE_PERIOD comes from the cache even with the server stopped, and an entry
 * saved longer ago than that goes back to the network. Empty or field-less cached JSON and a
 * missing server file are covered too.
 */
package dk.evlenia.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import dk.evlenia.android.ContentRule;
import dk.evlenia.android.R;

@RunWith(RobolectricTestRunner.class)
public class JsonLoaderTest
{
    @Rule
    public ContentRule content = new ContentRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private final String url = context.getString(R.string.tip_json_url);

    @Test
    public void secondLoadWithin24HoursComesFromCacheAndStaleOneAsksNetwork()
    {
        // From API 24, MODE_WORLD_READABLE throws SecurityException, so a cache write using that
        // mode would fail this load.
        context.getApplicationInfo().targetSdkVersion = 24; // refuses world-readable files
        assertEquals(10, new JsonLoader<>(context, url, TipModel.class).loadInBackground().getTipCount());
        content.stop();

        TipModel cached = new JsonLoader<>(context, url, TipModel.class).loadInBackground();
        assertNotNull(cached);
        assertEquals("Lav en kort makkerøvelse med en kollega.", cached.getLastTip().getTipText());

        // The test rebuilds the key from the URL path's hashCode alone, so a query string would
        // not change it.
        String key = URI.create(url).getPath().hashCode() + ".txt";
        // Backdating the saved time by UPDATE_PERIOD plus one second makes the entry stale, and
        // with the server stopped the load gives null.
        context.getSharedPreferences("Json_Loader", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis() - JsonLoader.UPDATE_PERIOD - 1000).commit();
        assertNull(new JsonLoader<>(context, url, TipModel.class).loadInBackground());
    }

    @Test
    public void emptyCacheAsksNetworkAndCacheWithoutItsFieldGivesNull() throws Exception
    {
        // An empty cached body counts as no cache, so the loader still fetches all 10 tips.
        ContentRule.cache(url, "");
        assertEquals(10, new JsonLoader<>(context, url, TipModel.class).loadInBackground().getTipCount());
        String points = context.getString(R.string.five_points_json_url);
        ContentRule.cache(points, "{}");
        assertNull(new JsonLoader<>(context, points, CategoriesModel.class).loadInBackground());
        String article = "http://localhost:8765/articles/hold-1.json?json=1";
        ContentRule.cache(article, "{}");
        assertNull(new JsonLoader<>(context, article, ArticleModel.class).loadInBackground());
    }

    @Test
    public void missingFileOnServerGivesNull()
    {
        assertNull(new JsonLoader<>(context, "http://localhost:8765/missing.json", TipModel.class).loadInBackground());
    }
}
