package dk.evlenia.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.google.gson.JsonParseException;

import dk.talrolor.ui.AsyncLoader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Loads a model of type T. The raw response is cached in a private file, and the network is asked
 * again only after UPDATE_PERIOD has passed.
 */
public class JsonLoader<T extends IModel> 
    extends AsyncLoader<T> 
{
    private static final String LOADER_PREFS_NAME = "Json_Loader";
    
    
    /**
     * 24 h in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long UPDATE_PERIOD = 24 * 60 * 60 * 1000;
    
    
    /**
     * One HTTP client shared by all loaders, with user agent "evleNia".
     */
    private static final HttpClient sHttpClient = AndroidHttpClient.newInstance("evleNia");
    
    
    /**
     * Opens a reader on a file in the application's private file storage.
     * 
     * @param context
     *  The context.
     * @param fileName
     *  The name of the file.
     * @return
     *  A reader on the file content.
     */
    public static InputStreamReader readFromFileStream(final Context context, final String fileName)
            throws FileNotFoundException {
        // Throws FileNotFoundException when the file was never written. loadInBackground treats
        // that as a cache miss.
        FileInputStream inputStream = context.openFileInput(fileName);
        return new InputStreamReader(inputStream);
    }

    private final String mUrlHashString;
    private final Class<T> mClassT;
    private final URI mUrl;
    private SharedPreferences mSharedSettings;
    
    
    public JsonLoader(final Context context, final String url, final Class<T> classT) 
    {
        super(context);

        mClassT = classT;
        mUrl = URI.create(url);
        // Serves as both the cache file name and the preference key. It is built from the hashCode
        // of the URL path only, in decimal with any minus sign, plus ".txt". URLs that differ only
        // in host or query share one cache.
        mUrlHashString = Integer.toString(mUrl.getPath().hashCode()) + ".txt";
        mSharedSettings = context.getSharedPreferences(LOADER_PREFS_NAME, Context.MODE_PRIVATE);
    }
    
    
    /**
     * Want to fetch new data from server?
     * 
     * @return
     *  True if last data fetch is more than 24h ago since noew.
     */
    private boolean needToUpdate() 
    {
        Date currentDate = new Date();
        // A missing timestamp reads as 0, so the first load always counts as stale.
        long timeDiff = currentDate.getTime() - mSharedSettings.getLong(mUrlHashString, 0);
        
        return timeDiff > UPDATE_PERIOD;
    }
    
    
    /**
     * Downloads the JSON, caches it to file and parses it.
     * 
     * @return
     *  The parsed model, or null if the request or parsing failed.
     */
    private T requestForData()
    {
        T result = null;
        HttpGet httpGet = new HttpGet(mUrl);
        
        try {
            HttpResponse httpResponse = sHttpClient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            
            // Returns early, so a non-200 status leaves both the cache file and the timestamp
            // untouched. The request is aborted first so the connection is released.
            if (statusCode != HttpStatus.SC_OK) {
                httpGet.abort();
                return result;
            }
            
            HttpEntity entity = httpResponse.getEntity();
            
            if (entity != null) {
                InputStream inputStream = null;
                
                try {
                    inputStream = entity.getContent();
                    // The response is written to the cache file first and then parsed back from
                    // that file, so the caller receives exactly what was cached.
                    writeStreamToFile(inputStream);
                    result = ModelFactory.createFromJson(readFromFileStream(getContext(), mUrlHashString), mClassT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d(getClass().toString(), ex.getLocalizedMessage());
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    
                    // Consumes any remaining entity content so the connection can be released.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            httpGet.abort();
            e.printStackTrace();
            Log.d(getClass().toString(), e.getLocalizedMessage());
        }
        
        // Reached both after a 200 response and after a caught exception, so the next network
        // attempt waits a full period in either case.
        Date currentDate = new Date(); 
        mSharedSettings.edit().putLong(mUrlHashString, currentDate.getTime()).commit();
        
        return result;
    }
    
    
    /**
     * Read an input stream and write it to file.
     * 
     * @param inputStream
     *  An input stream
     * @throws IOException
     */
    private void writeStreamToFile(final InputStream inputStream)
            throws IOException {
        final int BUFFER_SIZE = 2048;
        // The reader here and the writer below both use the platform default charset.
        InputStreamReader streamReader = new InputStreamReader(new BufferedInputStream(inputStream, BUFFER_SIZE));
        // Opening without append replaces any earlier cache file of the same name.
        FileOutputStream fileOutputStream = getContext().openFileOutput(mUrlHashString, Context.MODE_PRIVATE);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
        char[] inputBuffer = new char[BUFFER_SIZE];
        int charRead;

        try {
            while ((charRead = streamReader.read(inputBuffer)) != -1) {
                outputStreamWriter.write(inputBuffer, 0, charRead);
            }

            outputStreamWriter.flush();
        } finally {
            outputStreamWriter.close();
        }
    }
    
    
    @Override
    public T loadInBackground() 
    {
        T result = null;
        
        // Stale or never fetched goes to the network. Fresh data is parsed from the cache file,
        // with a fallback to the network if the file is missing or the parse yields null.
        if (needToUpdate()) {
            result = requestForData();
        } else {
            try {
                result = ModelFactory.createFromJson(readFromFileStream(getContext(), mUrlHashString), mClassT);
                if (result == null) {
                    result = requestForData();
                }
            } catch (JsonParseException ex) {
                ex.printStackTrace();
                Log.d(getClass().toString(), ex.getLocalizedMessage());
            } catch (FileNotFoundException e) {
                result = requestForData();
            }
        }
        
        return result;
    }
}
