/*
 * Follows a video thumbnail through ImageLoader: a row view starts the download, the bitmap
 * reaches that row's ImageView and is kept both in memory and as a file in the disk cache, the row
 * fills again with the server stopped, and after onLowMemory empties memory it comes back from
 * disk. A URL the server lacks leaves the ImageView empty.
 */
package dk.talrolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import dk.evlenia.android.App;
import dk.evlenia.android.ContentRule;
import dk.evlenia.android.R;
import dk.evlenia.android.VideoListActivity;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest
{
    @Rule
    public ContentRule content = new ContentRule();

    private static ImageView row(ListView list, int position)
    {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.video_image);
    }

    @Test
    public void thumbnailArrivesInItsRowLandsOnDiskAndIsShownAgainWithoutDownload() throws Exception
    {
        Intent intent = new Intent().putExtra("category", "Ovelser").putExtra("sub_category", "makkerovelser");
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView list = videos.findViewById(R.id.video_list);
        ContentRule.await(() -> list.getAdapter() != null);

        // Must match the URL in the video JSON exactly, %20 included, because the file name and
        // the memory key both derive from it.
        String url = "http://localhost:8765/thumbs/makker%201.png";
        ImageView image = row(list, 2);
        ContentRule.await(() -> image.getDrawable() != null);
        assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The file name is the URL's hashCode in lower-case hex plus .jpg; File joins the leading
        // slash onto diskCacheDir as a plain separator.
        assertTrue(new File(ImageLoader.diskCacheDir, String.format("/%x.jpg", url.hashCode())).isFile());
        assertNotNull(ImageLoader.getCachedBitmap(url));
        assertNull("the video without an image shows none", row(list, 1).getDrawable());

        content.stop();
        // No wait here: right after the stop the bitmap is already there, served from the caches.
        assertNotNull(row(list, 2).getDrawable());
        org.robolectric.RuntimeEnvironment.getApplication().onLowMemory();
        assertNull(ImageLoader.getCachedBitmap(url));
        ImageView again = row(list, 2);
        // With the server stopped and memory cleared, only the file written above can supply this
        // bitmap.
        ContentRule.await(() -> again.getDrawable() != null);
    }

    @Test
    public void missingImageLeavesTheRowEmpty() throws Exception
    {
        ImageView image = new ImageView(App.getContext());
        ImageLoader.display("http://localhost:8765/thumbs/none.png", image);
        // The downloader waits one second after a failed attempt.
        long end = System.nanoTime() + 1_500_000_000L;
        // 1.5 seconds outlasts that pause, so a later attempt would have set a drawable by now.
        ContentRule.await(() -> System.nanoTime() > end);
        assertNull(image.getDrawable());
    }
}
