package dk.evlenia.android;

import android.content.Intent;

/**
 * Opens MainActivity from the loader screen and finishes the loader screen.
 */
class LaunchMainRunnable implements Runnable 
{
    final LoaderScreenActivity activity;
    
    
    LaunchMainRunnable(LoaderScreenActivity activity) 
    {
        this.activity = activity;
    }
    
    
    @Override
    public void run()
    {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
