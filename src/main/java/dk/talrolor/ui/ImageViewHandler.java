package dk.talrolor.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * handleMessage runs on the thread whose Looper this Handler was created on, so create it on the
 * UI thread.
 */
public class ImageViewHandler extends Handler {
  private String url;
  private ImageView imageView;
  private Drawable placeholder;

  public ImageViewHandler(ImageView imageView, String url) {
    this.imageView = imageView;
    this.url = url;
  }

  protected final void handleBitmapMessage(Message msg) {
    Bitmap bitmap = msg.getData().getParcelable("bitmap_extra");
    applyBitmap(bitmap, msg);
  }

  /**
   * Applies the loaded bitmap to the ImageView if the view is still tagged
   * with this handler's URL. The bitmap can be null if loading failed.
   * 
   * @param bitmap the loaded bitmap.
   * @param message the message that contains the bitmap.
   * @return true if the ImageView is still tagged with this handler's URL.
   */
  protected boolean applyBitmap(Bitmap bitmap, Message message) {
    // ImageLoader sets this tag. A reused view now showing another URL ignores stale results.
    String url = (String) imageView.getTag(ImageLoader.imageUrlKey);
    if (!this.url.equals(url)) {
      return false;
    }
    // The placeholder must be a BitmapDrawable, or this cast throws.
    if (bitmap == null && placeholder != null)
      bitmap = ((BitmapDrawable) placeholder).getBitmap();

    // A null bitmap with no placeholder leaves the current drawable in place.
    if (bitmap != null) {
      imageView.setImageBitmap(bitmap);
    }
    return true;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      handleBitmapMessage(msg);
    }
  }
}
