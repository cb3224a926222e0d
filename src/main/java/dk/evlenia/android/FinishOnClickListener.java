/*
 * Dialog click listener that finishes the loader screen activity whichever button was pressed,
 * because the which argument is ignored.
 */
package dk.evlenia.android;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final LoaderScreenActivity activity;

    FinishOnClickListener(LoaderScreenActivity activity) 
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
