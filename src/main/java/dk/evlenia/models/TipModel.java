package dk.evlenia.models;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds the parsed tips plus an index of the current tip.
 */
public class TipModel 
    extends AbstractModel
    implements IModel 
{
    @SerializedName("tips")
    private TipData[] mTips = null;
    
    private int mCurrentTip = 0;
    
    
    public static TipData[] sortByDate(final TipData[] tips) 
    {
        // Sorting an ArrayList copy keeps the caller's array unchanged, whereas sorting an
        // Arrays.asList view would reorder it.
        List<TipData> list = new ArrayList<TipData>(Arrays.asList(tips));
        
        // Collections.sort is stable, so tips that compare equal keep their input order.
        Collections.sort(list, new Comparator<TipData>() {
            @Override
            public int compare(final TipData lhs, final TipData rhs) 
            {
                // Any pair where either date is missing compares as equal.
                if (lhs.getTipDate() == null || rhs.getTipDate() == null) {
                    return 0;
                }
                
                return lhs.getTipDate().compareTo(rhs.getTipDate()); 
            }
        });
        
        return list.toArray(new TipData[0]);
    }
    
    
    public static TipData[] trimWithDate(final Date date, final TipData[] tips) 
    {
        // Works on a copy, so the array passed in is never changed.
        List<TipData> list = new ArrayList<TipData>(Arrays.asList(tips));
        
        Iterables.removeIf(list, new Predicate<TipData>() {
            @Override
            public boolean apply(final TipData data) 
            {
                // True for tips dated on or after the given date.
                return (date.compareTo(data.getTipDate()) <= 0);
            }
        });
        
        return list.toArray(new TipData[0]);
    }
    
    
    /**
     * Returns the current TipData.
     * 
     * @return A TipData object for the current tip.
     */
    public TipData getCurrentTip() 
    {
        // setTips does not reset mCurrentTip, so the index must stay within bounds of whatever
        // array is set.
        return mTips[mCurrentTip];
    }
    
    
    public int getCurrentTipIndex() 
    {
        return mCurrentTip;
    }
    
    
    /**
     * Returns the number of items.
     */
    @Override
    public int getItemNumber() 
    {
        return mTips.length;
    }
    
    
    /**
     * Returns the last TipData.
     * 
     * @return A TipData object for the last tip.
     */
    public TipData getLastTip() 
    {
        return mTips[mTips.length - 1];
    }
    
    
    /**
     * Returns the TipData for the given index.
     * 
     * @param index The index of the TipData.
     * @return A TipData.
     */
    public TipData getTip(final int index) 
    {
    	// Clamps out-of-range indices: with 5 tips, getTip(7) reads index 4 and getTip(-2) reads
    	// index 0. An empty array still throws.
    	int i = index;
        if (index >= mTips.length) {
        	i = mTips.length - 1;
        } else if (index < 0) {
        	i = 0;
        }
        
        return mTips[i];
    }
    
    
    /**
     * Returns the number of tips.
     * 
     * @return The number of tips.
     */
    public int getTipCount() 
    {
        return mTips.length;
    }
    
    
    /**
     * Returns the an array of TipData.
     * 
     * @return A TipData array.
     */
    public TipData[] getTips() 
    {
        // Returns a shallow copy: callers may reorder it, but the TipData objects are shared.
        return mTips.clone();
    }
    
    
    @Override
    public boolean isValid() 
    {
        // Only checks that the array is present. An empty array passes.
        return (mTips != null) ;
    }
    
    
    /**
     * Sets the current tip to the given index.
     * 
     * @param index
     *  The index of the current tip.
     */
    public void setCurrentTip(final int index) 
    {
        Preconditions.checkElementIndex(index, mTips.length);
        mCurrentTip = index;
    }
    
    
    /**
     * Sets the current tip to point at the last index in the list
     */
    public void setCurrentTipToLast() 
    {
        // With no tips this sets the index to -1.
        mCurrentTip = mTips.length - 1;
    }

    public void setTips(TipData[] tips)
    {
        // Stores a copy, so later changes to the passed array do not reach the model.
        mTips = tips.clone();
    }
}
