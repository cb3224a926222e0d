/*
 * Loads the medium and bold Roboto typefaces from the app's assets once, when constructed. The
 * getters then hand out those same two instances, so views share them and the font files are not
 * read again.
 */
package dk.evlenia.android;

import android.content.res.AssetManager;
import android.graphics.Typeface;

class AppFonts
{
    private final Typeface boldTypeface;
    private final Typeface mediumTypeface;
    
    
    public AppFonts(AssetManager mgr) 
    {
        mediumTypeface = Typeface.createFromAsset(mgr, "fonts/Roboto-Medium.ttf");
        boldTypeface   = Typeface.createFromAsset(mgr, "fonts/Roboto-Bold.ttf");
    }
    
    
    public Typeface getMediumTypeface()
    {
        return mediumTypeface;
    }
    
    
    public Typeface getBoldTypeface()
    {
        return boldTypeface;
    }
}
