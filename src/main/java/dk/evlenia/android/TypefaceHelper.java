/*
 * Walks the children of group depth first and sets typeface on each TextView it meets, descending
 * only into child groups.
 */
package dk.evlenia.android;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets one typeface on every TextView (buttons included) in a view tree.
 */
public class TypefaceHelper
{
    public static void apply(Typeface typeface, ViewGroup group)
    {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons and EditTexts are TextViews, so they match here.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                apply(typeface, (ViewGroup) child);
            }
        }
    }
}
