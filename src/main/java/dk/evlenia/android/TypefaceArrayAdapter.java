/*
 * ArrayAdapter of strings that lets the base class build or recycle each row and then sets the
 * app's shared medium typeface on it.
 */
package dk.evlenia.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class TypefaceArrayAdapter extends ArrayAdapter<String>
{
    final ArticlesListActivity activity;
    
    
    TypefaceArrayAdapter(ArticlesListActivity activity, Context context, int resource, int textViewResourceId, String[] objects) 
    {
        super(context, resource, textViewResourceId, objects);
        
        this.activity = activity;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View view = super.getView(position, convertView, parent);
        
        // Only rows whose root view is a TextView get the typeface; any other layout root is
        // returned as the base class built it.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(App.getFonts().getMediumTypeface());
        }
        
        return view;
    }
}
