/*
 * Shows the videos of one category, optionally narrowed to a sub-category, both read from the
 * launching intent's extras. onCreate builds the list with a title header and starts a JsonLoader
 * for the video feed. onLoadFinished filters the loaded videos into the videos list, sorts it and
 * sets a new VideoListAdapter over it. A row tap maps the list position back to that list and
 * opens the video's url with an ACTION_VIEW intent.
 */
package dk.evlenia.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import dk.talrolor.ui.TrackedActivity;
import dk.evlenia.models.JsonLoader;
import dk.evlenia.models.VideoModel;

import java.util.Collections;
import java.util.List;

public class VideoListActivity
    extends TrackedActivity
    implements LoaderCallbacks<VideoModel>, AdapterView.OnItemClickListener
{
    /**
     * Maps category names to header titles; a category with no entry gets a null title from get.
     */
    private static final ImmutableMap<String, String> CATEGORY_LABELS;
    private String category;
    private ListView listView;
    private String subCategory;
    
    /**
     * The same list instance goes to each VideoListAdapter, so onItemClick indexes exactly the
     * rows the adapter shows.
     */
    private List<VideoModel.VideoData> videos = Lists.newArrayList();
    
    
    @Override
    public Loader<VideoModel> onCreateLoader(int id, Bundle bundle)
    {
        // The loader id is ignored. JsonLoader reads its file cache if the last fetch was within
        // UPDATE_PERIOD and downloads otherwise.
        return new JsonLoader<VideoModel>(getApplicationContext(), getString(R.string.video_json_url), VideoModel.class);
    }

    
    @Override
    public void onLoaderReset(Loader<VideoModel> loader)
    {
    }
    
    
    @Override
    public void onLoadFinished(Loader<VideoModel> loader, VideoModel model)
    {
        // A null model, which JsonLoader returns when a fetch or parse fails, leaves the current
        // list and adapter as they were.
        if (model != null) {
            videos.clear();
            
            for (int i = 0; i < model.getVideos().length; i++) {
                VideoModel.VideoData data = model.getVideos()[i];
                
                // With a sub-category, both fields must match; without one, only the category is
                // checked. A video in category A, sub-category B shows for (A, B) and for (A,
                // null), but not for (A, C).
                if (subCategory != null) {
                    if (data.getSecondCategory().equals(subCategory)
                    &&  data.getCategory().equals(category)) {
                        videos.add(model.getVideos()[i]);
                    }
                } else {
                    if (data.getCategory().equals(category)) {
                        videos.add(model.getVideos()[i]);
                    }
                }
            }
            
            Collections.sort(videos);
            VideoListAdapter adapter = new VideoListAdapter(videos, this);
            listView.setAdapter(adapter);
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // getExtras() must be non-null, so the intent has to carry extras; a missing sub_category
        // leaves subCategory null.
        category = getIntent().getExtras().getString("category");
        subCategory = getIntent().getExtras().getString("sub_category");
        
        setContentView(R.layout.video_list);

        TypefaceHelper.apply(App.getFonts().getMediumTypeface(), (ViewGroup) findViewById(R.id.video_list));
        
        listView = (ListView) findViewById(R.id.video_list);
        listView.setOnItemClickListener(this);
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View headerView = inflater.inflate(R.layout.video_list_header, null, false);
        TextView titleView = (TextView) headerView.findViewById(R.id.title_view);
        titleView.setText(CATEGORY_LABELS.get(category));
        
        // The header is added as non-selectable and moves every video row down by the header
        // count.
        listView.addHeaderView(headerView, null, false);
        
        getSupportLoaderManager().restartLoader(1, null, this);
    }
    
    static 
    {
        CATEGORY_LABELS = new ImmutableMap.Builder<String, String>()  
            .put("Krysters Kartel", "SE FILM")   
            .put("Eksperternes gode raad", "GODE RÅD")   
            .put("Ovelser", "SE ØVELSER").build();
        
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
    {
        // Subtracting the header count turns a list position into a videos index; with one header,
        // position 1 becomes index 0. checkElementIndex throws IndexOutOfBoundsException for any
        // index outside the list.
        position = position - listView.getHeaderViewsCount();
        Preconditions.checkElementIndex(position, videos.size());
        VideoModel.VideoData data = videos.get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getVideoUrl()));
        startActivity(intent);
    }
}
