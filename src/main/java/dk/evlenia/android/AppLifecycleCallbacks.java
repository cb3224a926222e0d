/*
 * Subclass of ActivityTracker that keeps a reference to the App and overrides the first-start and
 * last-stop hooks with empty bodies.
 */
package dk.evlenia.android;

import android.app.Activity;

import dk.talrolor.ui.ActivityTracker;

class AppLifecycleCallbacks 
    extends ActivityTracker
{
    final App app;
    
    AppLifecycleCallbacks(App app)
    {
        this.app = app;
    }
    
    @Override
    protected void onFirstStart(Activity activity)
    {
    }

    @Override
    protected void onLastStop(Activity activity)
    {
    }
}
