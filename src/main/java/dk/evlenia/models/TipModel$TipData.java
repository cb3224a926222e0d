package dk.evlenia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TipModel$TipData
    implements Parcelable
{
    private String tipText = null;
    private String tipCategory = null;
    
    @SerializedName("date")
    private Date tipDate = null;
    
    
    public TipModel$TipData()
    {
    }
    
    
    public TipModel$TipData(final Parcel in)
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
    public static final Parcelable.Creator<TipModel$TipData> CREATOR = new Parcelable.Creator<TipModel$TipData>() {
        
        @Override
        public TipModel$TipData createFromParcel(final Parcel in)
        {
            return new TipModel$TipData(in);
        }

        
        @Override
        public TipModel$TipData[] newArray(final int size)
        {
            return new TipModel$TipData[size];
        }
    };
}
