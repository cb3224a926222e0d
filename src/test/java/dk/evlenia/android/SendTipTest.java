/*
 * Walks the tip-sending flow without a server: the start screen opens the compose screen, the send
 * button wraps a plain-text ACTION_SEND mail in a chooser started for a result, and any result
 * then thanks the user and closes the screen.
 */
package dk.evlenia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendTipTest
{
    @Test
    public void composedTipLeavesInMailIntentAndResultThanksAndCloses()
    {
        TipEtTipActivity start = Robolectric.buildActivity(TipEtTipActivity.class).setup().get();
        // Calling the onClick handler directly skips finding and clicking the button.
        start.knapButtonOnClick(null);
        Intent next = shadowOf(start).getNextStartedActivity();
        // Built from the intent the start screen sent, as Android would.
        ComposeTipEtTipActivity compose = Robolectric.buildActivity(ComposeTipEtTipActivity.class, next).setup().get();

        ((TextView) compose.findViewById(R.id.compose_tip)).setText("Gå en tur i frokostpausen");
        compose.sendEmailButton(null);
        IntentForResult sent = shadowOf(compose).getNextStartedActivityForResult();
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, sent.intent.getAction());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("plain/text", mail.getType());
        assertEquals("Gå en tur i frokostpausen", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        assertEquals(compose.getString(R.string.nyt_tip), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[] {"tips@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Even a cancelled chooser result must bring the thanks toast and finish the compose
        // screen.
        shadowOf(compose).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertEquals(compose.getString(R.string.tak_for_dit_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(compose.isFinishing());
    }
}
