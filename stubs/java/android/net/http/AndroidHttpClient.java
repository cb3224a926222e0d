// Stand-in for Android's android.net.http.AndroidHttpClient, which Android 15's class library no
// longer has: newInstance gives httpclient 4.0.3's DefaultHttpClient with the given user agent,
// over a thread-safe connection manager so that loaders on several threads can share it.
package android.net.http;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient
{
    public static HttpClient newInstance(String userAgent)
    {
        // Unlike Android's newInstance, this sets no 60-second connection and socket timeouts,
        // leaves redirect following on and returns a DefaultHttpClient, not an AndroidHttpClient.
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(params, userAgent);
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
    }
}
