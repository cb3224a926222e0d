/*
 * Carries one tip (text, category, date) that Gson can fill from JSON and that Android can pass
 * between components as a Parcelable, for example in the ArrayList extra that SplashTest reads
 * from the NotificationService intent. writeToParcel and readFromParcel must stay in step, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package dk.evlenia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TipData
    implements Parcelable
{
    private String tipText = null;
    private String tipCategory = null;
    
    /**
     * Only the date has a key name set; Gson looks up text and category by their field names
     * tipText and tipCategory.
     */
    @SerializedName("date")
    private Date tipDate = null;
    
    
    public TipData()
    {
    }
    
    
    public TipData(final Parcel in)
    {
        readFromParcel(in);
    }


    @Override
    public int describeContents()
    {
        // The parcel contents hold no file descriptors.
        return 0;
    }
    
    
    public String getTipCategory() 
    {
        return tipCategory;
    }
    
    
    public Date getTipDate() 
    {
        return tipDate;
    }
        
    
    public String getTipText() 
    {
        return tipText;
    }
    
    
    /**
     * The read order must match writeToParcel: text, category, then the date as epoch
     * milliseconds.
     */
    public void readFromParcel(Parcel in)
    {
        tipText = in.readString();
        tipCategory = in.readString();
        // A date written as 0 comes back as the epoch, never as null.
        tipDate = new Date(in.readLong());
    }
    
    
    @Override
    public String toString()
    {
        return "TipData [tipText=" + tipText + ", tipCategory=" + tipCategory + ", tipDate=" + tipDate + "]";
    }
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(tipText);
        dest.writeString(tipCategory);
        // Requires a non-null tipDate, since the date is written as epoch milliseconds.
        dest.writeLong(tipDate.getTime());
    }
    
    /**
     * Used by Parcelable to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TipData> CREATOR = new Parcelable.Creator<TipData>() {
        
        @Override
        public TipData createFromParcel(final Parcel in)
        {
            return new TipData(in);
        }

        
        @Override
        public TipData[] newArray(final int size)
        {
            // Entries are null until Android fills them.
            return new TipData[size];
        }
    };
}
