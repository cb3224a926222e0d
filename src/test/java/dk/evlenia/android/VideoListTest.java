/*
 * Checks that every list button on the main screen and on the exercise category screen opens a
 * video list whose row 0 is a heading label and whose further rows are its videos in title order,
 * and that tapping a video row starts an ACTION_VIEW intent for that video's URL. Robolectric only
 * records the intent a click starts, so each list is built from that recorded intent.
 */
package dk.evlenia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.evlenia.models.VideoModel;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest
{
    @Rule
    public ContentRule content = new ContentRule();

    /** Clicks the button at index of the screen's root and opens the video list that it asks for. */
    private static VideoListActivity click(Activity screen, int root, int index) throws Exception
    {
        ((ViewGroup) screen.findViewById(root)).getChildAt(index).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView list = videos.findViewById(R.id.video_list);
        // The adapter appears once the videos have loaded; waiting keeps getAdapter() from
        // returning null in assertList.
        ContentRule.await(() -> list.getAdapter() != null);
        return videos;
    }

    /**
     * Row 0 holds the label and rows 1 to count - 1 the VideoData items, so shown gets count - 1
     * entries: a count of 3 gives the label and two titles.
     */
    private static void assertList(VideoListActivity videos, String label, String... titles)
    {
        ListView list = videos.findViewById(R.id.video_list);
        assertEquals(label, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title_view)).getText().toString());
        String[] shown = new String[list.getAdapter().getCount() - 1];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((VideoModel.VideoData) list.getAdapter().getItem(i + 1)).getVideoTitel();
        }
        assertArrayEquals(titles, shown);
    }

    @Test
    public void eachListHoldsItsVideosInTitleOrderAndRowTapOpensThatVideo() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoListActivity film = click(main, R.id.main, 3);
        // Plain String order would put "Kartellet" before "at" because 'K' sorts before 'a', so
        // the list does not use plain String order; every expected pair here is alphabetical when
        // case is ignored.
        assertList(film, "SE FILM", "at holde pause", "Kartellet tager trappen");
        assertList(click(main, R.id.main, 4), "GODE RÅD", "bevægelse hver dag", "Fysioterapeuten om ryggen");

        main.onOvelserClick(null);
        Activity exercises = Robolectric.buildActivity(VideoCategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertList(click(exercises, R.id.video_categories, 0), "SE ØVELSER", "Nakken drejes", "skuldrene løftes");
        assertList(click(exercises, R.id.video_categories, 1), "SE ØVELSER", "armene over hovedet", "Ryggen strækkes");
        assertList(click(exercises, R.id.video_categories, 2), "SE ØVELSER", "balance sammen", "Elastik med en makker");

        ListView list = film.findViewById(R.id.video_list);
        // Position 2 is the second video, since position 0 is the heading.
        list.performItemClick(null, 2, 2);
        Intent view = shadowOf(film).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://video.example/watch?v=kartel-1", view.getDataString());
    }
}
