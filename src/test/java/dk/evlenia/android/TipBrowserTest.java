/*
 * Drives the tip browser under Robolectric on ContentRule's content, stepping with onPrevTip and
 * onNextTip and reading back tip text, category, background resource and button states. One test
 * covers the opening tip, both ends of the list, a category without its own picture, and the
 * settings and home navigation.
 */
package dk.evlenia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipBrowserTest
{
    @Rule
    public ContentRule content = new ContentRule();

    private TipViewActivity tips;

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private String shown(int id)
    {
        return ((TextView) tips.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's shadow reports which drawable resource the bk_image background was inflated
     * from, so backgrounds compare as R.drawable ids rather than bitmaps.
     */
    private int background()
    {
        return shadowOf(tips.findViewById(R.id.bk_image).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensOnNewestPastTipAndStepsToTheBounds() throws Exception
    {
        tips = Robolectric.buildActivity(TipViewActivity.class).setup().get();
        // Tips load off the main thread; reading before the text is non-empty would compare
        // against an empty view.
        ContentRule.await(() -> shown(R.id.tip_text_view).length() > 0);

        assertEquals("Indstil stolen, så fødderne står fladt på gulvet.", shown(R.id.tip_text_view));
        assertEquals(tips.getString(R.string.forebyggelse), shown(R.id.tip_category_view));
        assertEquals(R.drawable.bg_billeder_2, background());
        assertFalse(tips.findViewById(R.id.next_tip_button).isEnabled());
        assertTrue(tips.findViewById(R.id.prev_tip_button).isEnabled());
        // Pressing next while next is disabled must leave the same tip, not wrap around or throw.
        tips.onNextTip(null);
        assertEquals("Indstil stolen, så fødderne står fladt på gulvet.", shown(R.id.tip_text_view));

        tips.onPrevTip(null);
        tips.onPrevTip(null);
        assertEquals("Kost og drikke", shown(R.id.tip_category_view));
        assertEquals("a category without a picture keeps the last one", R.drawable.bg_billeder_1, background());
        tips.onPrevTip(null);
        assertEquals(tips.getString(R.string.god_fysisk_trivsel), shown(R.id.tip_category_view));
        assertEquals(R.drawable.bg_billeder_5, background());
        assertTrue(tips.findViewById(R.id.next_tip_button).isEnabled());

        // The list holds 10 tips (JsonLoaderTest counts them), so 3 + 10 = 13 steps back from any
        // start pass index 0; this checks that onPrevTip stops at the first tip.
        for (int i = 0; i < 10; i++) {
            tips.onPrevTip(null);
        }
        assertEquals("Tag trappen i stedet for elevatoren i dag.", shown(R.id.tip_text_view));
        assertFalse(tips.findViewById(R.id.prev_tip_button).isEnabled());
        assertTrue(tips.findViewById(R.id.next_tip_button).isEnabled());
        tips.onNextTip(null);
        assertEquals("Rejs dig og stræk ryggen hver halve time.", shown(R.id.tip_text_view));

        tips.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
        tips.onHomeClicked(null);
        Intent home = shadowOf(tips).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings back the existing MainActivity and closes the screens
        // above it instead of stacking a new copy.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
