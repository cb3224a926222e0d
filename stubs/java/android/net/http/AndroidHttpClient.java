// Stand-in for Android's android.net.http.AndroidHttpClient, which Android 15's class library no
// longer has: newInstance gives httpclient 4.0.3's DefaultHttpClient with the given user agent.
package android.net.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient
{
    public static HttpClient newInstance(String userAgent)
    {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
