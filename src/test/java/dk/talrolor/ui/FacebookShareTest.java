/*
 * Checks Facebook sharing from the tip browser through FacebookHelper and FeedDialogListener,
 * where AsyncFacebookRunner logs each request under tag "Facebook" instead of posting. A first
 * share signs in, keeps the token in job_prefs and posts the shown tip; a later helper reuses that
 * token; cancel, dialog errors and posting without a session post nothing.
 */
package dk.talrolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.android.DialogError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dk.evlenia.android.ContentRule;
import dk.evlenia.android.R;
import dk.evlenia.android.TipViewActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest
{
    @Rule
    public ContentRule content = new ContentRule();

    /**
     * Newest line logged under "Facebook", which AsyncFacebookRunner writes as method, path and
     * parameters; null when nothing was posted.
     */
    private static String lastPost()
    {
        List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("Facebook");
        return posts.isEmpty() ? null : posts.get(posts.size() - 1).msg;
    }

    @Test
    public void firstShareSignsInSavesSessionAndPostsShownTipThenSavedSessionPostsAtOnce() throws Exception
    {
        TipViewActivity tips = Robolectric.buildActivity(TipViewActivity.class).setup().get();
        TextView tip = tips.findViewById(R.id.tip_text_view);
        ContentRule.await(() -> tip.getText().length() > 0);

        tips.onFbShare(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("POST me/links link=http://evlenia.example/ message=Ugens tip: " + tip.getText(), lastPost());
        assertEquals(tips.getString(R.string.facebook_success), ShadowToast.getTextOfLatestToast());
        SharedPreferences saved = tips.getSharedPreferences("job_prefs", 0);
        String token = saved.getString("facebook_token", null);
        assertNotNull(token);

        ShadowLog.clear();
        // Facebook.authorize makes each new token from nanoTime, so if this helper signed in again
        // the saved token would change and the last check would fail.
        FacebookHelper second = new FacebookHelper(tips);
        // With an empty message only link is sent, and the post goes to me/feed rather than
        // me/links.
        second.share("http://evlenia.example/", "", null);
        assertEquals("POST me/feed link=http://evlenia.example/", lastPost());
        assertEquals("no new sign-in", token, saved.getString("facebook_token", null));
    }

    @Test
    public void cancelledSignInShowsNothingAndErrorAnswersShowErrorToast() throws Exception
    {
        TipViewActivity tips = Robolectric.buildActivity(TipViewActivity.class).setup().get();
        FacebookHelper helper = new FacebookHelper(tips);
        // The listener is built directly to feed it cancel and error outcomes, which
        // Facebook.authorize here never produces.
        new FeedDialogListener(helper, "http://evlenia.example/", "tip", "me/links").onCancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        new FeedDialogListener(helper, "http://evlenia.example/", "tip", "me/links").onError(new DialogError("closed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tips.getString(R.string.facebook_error), ShadowToast.getTextOfLatestToast());
        // Resetting keeps the next toast check from passing on the toast just shown.
        ShadowToast.reset();

        // No sign-in happened in this test, so AsyncFacebookRunner finds no valid session and
        // answers with a FacebookError instead of logging a post.
        helper.postFeed("http://evlenia.example/", "tip", "me/links");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, lastPost());
        assertEquals(tips.getString(R.string.facebook_error), ShadowToast.getTextOfLatestToast());
    }
}
