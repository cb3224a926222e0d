// Stand-in for the Facebook SDK's AsyncFacebookRunner: it posts nowhere, it logs the request
// (tag "Facebook": method, graph path, parameters) and answers onComplete.
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner
{
    public interface RequestListener
    {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook)
    {
        this.facebook = facebook;
    }

    /**
     * Runs and answers synchronously on the calling thread, unlike the SDK's runner, which makes
     * the request and calls the listener from a new thread.
     */
    public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state)
    {
        if (!facebook.isSessionValid()) {
            listener.onFacebookError(new FacebookError("No valid session"), state);
            return;
        }
        StringBuilder text = new StringBuilder(httpMethod + " " + graphPath);
        for (String key : parameters.keySet()) {
            text.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i("Facebook", text.toString());
        listener.onComplete("{\"id\":\"" + Integer.toHexString(text.toString().hashCode()) + "\"}", state);
    }
}
