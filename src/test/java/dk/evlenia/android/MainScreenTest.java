/*
 * Builds the main screen against ContentRule's server, waits for the tip text to load, then checks
 * that all seven children use the app's medium typeface and that each of the six buttons starts
 * the expected activity with the expected category extra.
 */
package dk.evlenia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
    @Rule
    public ContentRule content = new ContentRule();

    @Test
    public void mainScreenShowsLastTipInAppTypefaceAndOpensEachScreen() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(App.class, main.getApplication().getClass());
        TextView tip = main.findViewById(R.id.advice_text_view);
        // The tip arrives from a background load, so the text is empty until then.
        ContentRule.await(() -> tip.getText().length() > 0);
        assertEquals("Lav en kort makkerøvelse med en kollega.", tip.getText().toString());

        ViewGroup root = main.findViewById(R.id.main);
        // Child 0 is the tip text and children 1 to 6 are the buttons, hence the i + 1 offset
        // below.
        assertEquals(7, root.getChildCount());
        String[][] expected = {
            {"TipViewActivity", null, null},
            {"FivePointsActivity", null, null},
            {"VideoListActivity", "Krysters Kartel", null},
            {"VideoListActivity", "Eksperternes gode raad", null},
            {"VideoCategoryActivity", "Ovelser", null},
            {"TipEtTipActivity", null, null},
        };
        for (int i = 0; i < root.getChildCount(); i++) {
            assertSame(App.getFonts().getMediumTypeface(), ((TextView) root.getChildAt(i)).getTypeface());
        }
        for (int i = 0; i < expected.length; i++) {
            ((Button) root.getChildAt(i + 1)).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("dk.evlenia.android." + expected[i][0], next.getComponent().getClassName());
            // Screens opened without a category carry no extra, so getStringExtra gives null.
            assertEquals(expected[i][1], next.getStringExtra("category"));
        }
    }
}
