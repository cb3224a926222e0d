// Stand-in for the Facebook SDK's DialogError: an error from the sign-in dialog.
package com.facebook.android;

public class DialogError extends Throwable
{
    /**
     * The SDK's DialogError also takes an error code and failing URL.
     */
    public DialogError(String message)
    {
        super(message);
    }
}
