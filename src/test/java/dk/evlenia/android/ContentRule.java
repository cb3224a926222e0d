/*
 * A JUnit rule that starts ContentServer before each test and stops it after, with two helpers:
 * one seeds the loader's file cache and its timestamp, the other pumps the main looper until a
 * condition holds.
 */
package dk.evlenia.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubs.ContentServer;

/** Runs the content stand-in around a test, and waits for the app's background loads. */
public class ContentRule extends ExternalResource
{
    private ContentServer server;

    @Override
    protected void before() throws Throwable
    {
        server = ContentServer.start();
    }

    @Override
    protected void after()
    {
        stop();
    }

    /**
     * Tests also call this to take the server down early; a second call does nothing, so after()
     * still works.
     */
    public void stop()
    {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Leaves json as the loader's cached answer for url, fresh for 24 h. */
    public static void cache(String url, String json) throws java.io.IOException
    {
        // The file is named by the hash of the URL's path plus .txt, so host and query do not
        // change the name.
        String file = java.net.URI.create(url).getPath().hashCode() + ".txt";
        try (java.io.OutputStream out = App.getContext().openFileOutput(file, 0)) {
            out.write(json.getBytes("UTF-8"));
        }
        App.getContext().getSharedPreferences("Json_Loader", 0).edit().putLong(file, System.currentTimeMillis()).commit();
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The pause lets background loads make progress between looper runs.
            Thread.sleep(10);
        }
    }
}
