/*
 * Shows network or asset images in ImageViews through one shared Guava LoadingCache of up to 50
 * soft-referenced bitmaps, filled by BitmapDownloader. init must run first. display tags the view
 * with its URL and applies a cache hit at once, or else queues an ImageLoader task on a
 * three-thread pool. That task's run loads through the cache and sends the result to an
 * ImageViewHandler, which applies it only if the view's tag still matches.
 */
package dk.talrolor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Display images from the network with caching. An in-memory cache sits in
 * front of a disk cache of files in the application's cache directory, see
 * {@link BitmapDownloader}.
 */
public class ImageLoader implements Runnable {
  private static ThreadPoolExecutor executor;
  static File diskCacheDir;

  // Use memory cache in front of disk cache.
  private static LoadingCache<ImageRequest, Bitmap> memoryCache;

  private final ImageRequest request;

  private final ImageViewHandler handler;

  /** Application context */
  static Context appContext;

  private ImageLoader(ImageRequest request, ImageViewHandler handler) {
    this.request = request;
    this.handler = handler;
  }

  /**
   * Uses the same -1 by -1 size that display requests, and never starts a load.
   */
  public static Bitmap getCachedBitmap(String url) {
    return memoryCache.getIfPresent(new ImageRequest(url, -1, -1));
  }

  public static void clearCache() {
    memoryCache.invalidateAll();
  }

  /**
   * Needs to be called before any images can be loaded.
   */
  public static synchronized void init(Context context) {
    Preconditions.checkArgument(context != null);
    // Calls after appContext is set are ignored, so the pool and cache are created only once.
    if (appContext == null) {
      appContext = context.getApplicationContext();
      diskCacheDir = appContext.getCacheDir();
      executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
      // Entries expire 300 seconds after last access, and soft values let the garbage collector
      // drop bitmaps when memory is short.
      memoryCache = CacheBuilder.newBuilder()
          .concurrencyLevel(3)
          .expireAfterAccess(300L, TimeUnit.SECONDS)
          .maximumSize(50L)
          .softValues()
          .build(new BitmapDownloader());
      disableKeepAliveOnOldSdk();
    }
  }

  public static void display(String url, ImageView imageView) {
    ImageViewHandler h = new ImageViewHandler(imageView, url);
    displayInternal(url, imageView, h, null, null, -1, -1);
  }

  private static void displayInternal(String url, ImageView imageView,
      ImageViewHandler handler, Drawable placeHolder, Drawable errorImage,
      int width, int height) {
    // Check if application context is initialized.
    Preconditions.checkState(appContext != null, "ImageLoader not initialized.");

    if (imageView != null) {
      // A null URL clears the tag and shows the placeholder without loading. A new URL resets the
      // view to the placeholder first, while the same URL keeps the current image.
      if (url == null) {
        imageView.setTag(imageUrlKey, null);
        imageView.setImageDrawable(placeHolder);
        return;
      } else if (!url.equals(imageView.getTag(imageUrlKey))) {
        imageView.setImageDrawable(placeHolder);
        imageView.setTag(imageUrlKey, url);
      }
    }

    ImageRequest request = new ImageRequest(url, width, height);
    Bitmap bitmap = memoryCache.getIfPresent(request);
    if (bitmap != null) {
      // A hit is applied at once, so the caller must be on the UI thread.
      handler.applyBitmap(bitmap, null);
    } else {
      executor.execute(new ImageLoader(request, handler));
    }
  }

  /**
   * Disables HTTP keep-alive on API level 8 and below.
   */
  private static void disableKeepAliveOnOldSdk() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
      try {
        System.setProperty("http.keepAlive", "false");
      } catch (SecurityException e) {
        Log.e("ImageLoader", "Error, couldn't disable http.keepalive");
      }
    }
  }

  /**
   * Sends the bitmap in a Message so the handler applies it on the looper it was created on, which
   * is the thread that called display.
   */
  public void deliverBitmap(String requestUrl, Bitmap bitmap) {
    Message message = new Message();
    message.what = 0;
    Bundle data = new Bundle();
    data.putString("image_url_extra", requestUrl);
    data.putParcelable("bitmap_extra", bitmap);
    message.setData(data);
    handler.sendMessage(message);
  }

  @Override
  public void run() {
    Bitmap bitmap = null;
    try {
      // On a miss, get loads through BitmapDownloader. Any failure leaves bitmap null, and null is
      // still delivered.
      bitmap = memoryCache.get(request);
    } catch (Exception e) {
      Log.v("ImageLoader", String.format("Error fetching bitmap: %s",
        e.getMessage()));
    }
    deliverBitmap(request.url, bitmap);
  }

  /**
   * Tag key under which the requested URL is stored on the ImageView.
   */
  public static final int imageUrlKey = "image_url_extra".hashCode();
}
