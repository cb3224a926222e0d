/*
 * Loads the bitmap for an ImageRequest when ImageLoader's memory cache misses. Asset URLs are
 * decoded from the app's assets. Other URLs are read from a JPEG file in ImageLoader.diskCacheDir,
 * or else downloaded over HTTP, downsampled towards the requested size and written back to that
 * file. Failures surface as exceptions from load, which ImageLoader.run catches around the cache
 * call.
 */
package dk.talrolor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class BitmapDownloader extends com.google.common.cache.CacheLoader<ImageRequest, Bitmap>{

  /**
   * Writes the bitmap as JPEG at quality 70, and deletes the file when compress reports failure
   * rather than keeping it for later reads.
   */
  private void saveToDisk(ImageRequest request, Bitmap bitmap) {
    File file = cacheFile(request);
    try {
      file.createNewFile();
      OutputStream outputStream = new FileOutputStream(file);
      final boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 
          70, outputStream);
      outputStream.close();
      if (!success) {
        file.delete();
      }
    } catch (IOException e) {
      Log.v("ImageLoader", "%s couldn't be saved to file cache.");
    }
  }

  /**
   * Names the file by the URL's hash in hex, so a hash of 255 gives "/ff.jpg", and requests that
   * differ only in width or height share one file.
   */
  private File cacheFile(ImageRequest request ) {
    return new File(ImageLoader.diskCacheDir,
        String.format("/%x.jpg", request.url.hashCode()));
  }
  
  private Bitmap readFromDisk(ImageRequest request) {
    Bitmap bitmap = null;
    // Without a cache directory the disk layer is skipped and null is returned, so load goes on to
    // download.
    if (ImageLoader.diskCacheDir != null) {
      File cachedImage = cacheFile(request);
      if (cachedImage.exists()) {
        String filePath = cachedImage.getAbsolutePath();
        bitmap = BitmapFactory.decodeFile(filePath);
      }
    }
    return bitmap;
  }
  
  /**
   * Downloads an image and decodes it with a sample size that brings it
   * towards the size given by the request. Images larger than 1 MB are
   * rejected.
   * 
   * @param request - url of image to download and wanted resolution.
   * @return scaled bitmap, or null if the server did not answer with 200.
   * @throws IOException if there was a problem downloading the image.
   */
  private Bitmap download(ImageRequest request) throws IOException {
    InputStream stream = null;
    HttpURLConnection connection = null;
    try {
      URL url = new URL(request.url);
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(3000);
      connection.setReadTimeout(3000);

      int statusCode = connection.getResponseCode();
      if (statusCode != HttpURLConnection.HTTP_OK) {
        Log.d("ImageLoader", String.format(
            "Attempt to download %s resulted in statusCode %d", url, statusCode));
        return null;
      }

      // Rejects a declared length above 1048576 bytes; an unknown length, reported as -1, passes.
      if (connection.getContentLength() > 1048576) {
        throw new RuntimeException(String.format(
    			"Image at %s exceeds %dKB", request.url, 1024));
      }

      // The 32768-byte buffer and mark let the stream be rewound after the bounds pass instead of
      // downloading twice.
      stream = new BufferedInputStream(
          new ReliableInputStream(connection.getInputStream()),
          32768);

      stream.mark(32768);
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Decodes only the header to learn the full width and height without allocating pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(stream, null, options);
      int height = options.outHeight;
      int width = options.outWidth;
      if (width <= 0 || height <= 0) {
        throw new RuntimeException(String.format(
            "Couldn't decode image size for %s", request.url));
      }
      options = new BitmapFactory.Options();
      options.inSampleSize = 1;
      // Example: a 1000x800 image for a 200x150 request goes to 500x400 with sample 2, then to
      // 250x200 with sample 3, and stops because 250 < 400. A request of -1 by -1 keeps sample 1.
      if (request.width > 0 && request.height > 0){
        while (width >= request.width * 2 && height >= request.height * 2) {
        	width /= 2;
        	height /= 2;
        	options.inSampleSize++;
        }
      }
      Bitmap bitmap = null;
      try {
        // Reset throws if the header pass read more than the 32768-byte mark limit.
        stream.reset();
        bitmap = BitmapFactory.decodeStream(stream, null, options);
      } catch (IOException e) {
        // The mark was lost, so the image is fetched again.
        Log.d("ImageLoader", "Reset failed on image " + url);
        stream.close();

        // Reopens with the same timeouts and decodes from a fresh stream; the finally block closes
        // whichever stream and connection are current.
        connection.disconnect();
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        stream = new BufferedInputStream(
            new ReliableInputStream(connection.getInputStream()),
            32768);
        bitmap = BitmapFactory.decodeStream(stream, null, options);
      }
      return bitmap;
    } finally {
      if (stream != null)
        stream.close();
      if (connection != null)
        connection.disconnect();
    }
  }

  @Override
  public Bitmap load(ImageRequest request)
      throws IOException, InterruptedException {
    // Asset URLs skip the disk cache and the network, and the path after the prefix is opened
    // through the AssetManager.
    if (request.url.startsWith("file:///android_asset/")) {
      String src = request.url.subSequence("file:///android_asset/".length(), request.url.length()).toString();
      
      InputStream i = null;
      try {
        i = ImageLoader.appContext.getAssets().open(src);
        return BitmapFactory.decodeStream(i);
      } finally {
        if (i != null)
          i.close();
      }
      
    } 
    
    Bitmap bitmap = readFromDisk(request);
    if (bitmap == null) {
      // The loop makes one download attempt, and a null result sleeps one second before the loop
      // ends.
      for (int attempt = 0; attempt < 1; ++attempt) {
        bitmap = download(request);
        if (bitmap != null) {
          if (ImageLoader.diskCacheDir != null) {
            saveToDisk(request, bitmap);
          }
          break;
        }
        Thread.sleep(1000);
      }
      // Throws rather than returning null, because a Guava CacheLoader may not return null.
      if (bitmap == null)
        throw new RuntimeException(String.format(
            "Error downloading from url %s.", request.url));
    }
    return bitmap;
  }
}
