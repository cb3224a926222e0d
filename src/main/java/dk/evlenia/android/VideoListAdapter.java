/*
 * Adapter that shows a list of VideoData as rows of title, description and thumbnail, reusing
 * recycled row views. Titles use the shared bold typeface and descriptions the medium one.
 * Thumbnails come from ImageLoader's cache when present; otherwise ImageLoader is asked to display
 * them.
 */
package dk.evlenia.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dk.talrolor.ui.ImageLoader;
import dk.evlenia.models.VideoModel;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so changes the caller makes to the list show up in the rows.
     */
    private final List<VideoModel.VideoData> videos;

    public VideoListAdapter(final List<VideoModel.VideoData> videos, final VideoListActivity activity) {
        this.videos = videos;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return videos.size();
    }

    public Object getItem(final int position) {
        return videos.get(position);
    }

    public long getItemId(final int position) {
        // Ids are plain positions, with no identity that stays stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        VideoModel.VideoData data = videos.get(position);

        // A new view is inflated only when no recycled one is passed in; a recycled view still
        // holds the previous row's content, which the steps below overwrite.
        if (view == null) {
            view = inflater.inflate(R.layout.video_cell, parent, false);
        }

        TextView titleView = (TextView) view.findViewById(R.id.video_title);
        titleView.setTypeface(App.getFonts().getBoldTypeface());
        
        TextView descriptionView = (TextView) view.findViewById(R.id.video_description);
        descriptionView.setTypeface(App.getFonts().getMediumTypeface());
        
        ImageView imageView = (ImageView) view.findViewById(R.id.video_image);

        titleView.setText(data.getVideoTitel());
        descriptionView.setText(data.getVideoDescription());
        // The image is cleared first, so a recycled row never shows the previous video's thumbnail
        // while this one loads or when imageUrl is null.
        imageView.setImageDrawable(null);

        String imageUrl = data.getVideoImageUrl();
        
        if (imageUrl != null) {
            Bitmap bitmap = ImageLoader.getCachedBitmap(imageUrl);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                ImageLoader.display(imageUrl, imageView);
            }
        }

        return view;
    }
}
