// Stand-in for the Facebook SDK's Facebook session: a plain local sign-in, no service behind it.
// It keeps token and expiry in memory; authorize hands out a local token that expires in an hour.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Facebook
{
    public interface DialogListener
    {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private static final long SESSION_LENGTH = 60 * 60 * 1000;

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId)
    {
        this.appId = appId;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String token)
    {
        accessToken = token;
    }

    public long getAccessExpires()
    {
        return accessExpires;
    }

    public void setAccessExpires(long time)
    {
        accessExpires = time;
    }

    public boolean isSessionValid()
    {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener)
    {
        // No dialog or sign-in activity opens and the permissions are ignored: the listener gets a
        // local token before authorize returns, unlike the SDK, which asks the user first.
        accessToken = appId + "-" + Long.toHexString(System.nanoTime());
        accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", Long.toString(SESSION_LENGTH / 1000));
        listener.onComplete(values);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data)
    {
        // The local sign-in completes inside authorize: nothing is left to finish here.
    }
}
