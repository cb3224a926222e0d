/*
 * Covers the splash screen both ways: with ContentRule's server up it loads the tips, hands all of
 * them to NotificationService in one intent, and opens the main screen once its 3 s wait has
 * passed while finishing itself; with the server stopped it shows a load-failed dialog, starts no
 * service, and closes when OK is tapped.
 */
package dk.evlenia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import dk.evlenia.models.TipData;
import dk.evlenia.notifications.NotificationService;

@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
    @Rule
    public ContentRule content = new ContentRule();

    @Test
    public void splashHandsTipsToServiceAndOpensMainAfterThreeSeconds() throws Exception
    {
        LoaderScreenActivity splash = Robolectric.buildActivity(LoaderScreenActivity.class).setup().get();
        // The service start comes from the background load, so the looper is pumped until it shows
        // up.
        ContentRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        ArrayList<TipData> tips = service.getParcelableArrayListExtra(NotificationService.DATA_EXTRA);
        assertEquals(10, tips.size());
        assertEquals("Tag trappen i stedet for elevatoren i dag.", tips.get(0).getTipText());

        // The wait counts from onCreate in wall time, which the load has used up in part.
        shadowOf(Looper.getMainLooper()).idle();
        // Running only the tasks that are already due starts nothing yet, so the main screen waits
        // for the timer.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Advancing the looper clock by the full 3000 ms passes the timer whatever time the load
        // took.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue("Back from the main screen leaves the app", splash.isFinishing());
    }

    @Test
    public void splashWithServerDownShowsLoadFailedAndOkCloses() throws Exception
    {
        // Stopping before the splash is built makes its first request fail.
        content.stop();
        LoaderScreenActivity splash = Robolectric.buildActivity(LoaderScreenActivity.class).setup().get();
        ContentRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.load_failed), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, which finishes the splash.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
