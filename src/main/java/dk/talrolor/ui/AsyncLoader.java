/*
 * Wraps the support AsyncTaskLoader so a subclass only supplies the background work: each finished
 * result is kept, handed out again when loading restarts, and dropped on reset so the next start
 * loads afresh.
 */
package dk.talrolor.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Keeps its last result, delivers it again on start, and loads when it has none.
 */
public abstract class AsyncLoader<T> extends AsyncTaskLoader<T>
{
    private T mResult;

    public AsyncLoader(Context context)
    {
        super(context);
    }

    @Override
    public void deliverResult(T result)
    {
        mResult = result;
        // A result arriving while stopped is kept but not delivered.
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading()
    {
        if (mResult != null) {
            deliverResult(mResult);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading()
    {
        cancelLoad();
    }

    @Override
    protected void onReset()
    {
        super.onReset();
        onStopLoading();
        mResult = null;
    }
}
