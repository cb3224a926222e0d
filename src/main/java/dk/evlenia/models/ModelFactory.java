/*
 * Turns JSON from a Reader or a String into IModel instances using one shared Gson set up for
 * year-month-day dates. Each parse closes the reader and rejects models that fail isValid.
 * TipModel results get their tips re-sorted by date.
 */
package dk.evlenia.models;

import com.google.common.collect.ImmutableSortedSet;
import com.google.common.io.Closeables;
import com.google.common.collect.Ordering;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.common.base.Function;

import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;

public class ModelFactory 
{
    /**
     * Built once when the class loads; getGson returns this same instance.
     */
    private static final Gson sGson = initGson();
    
    
    public static <T extends IModel> T createFromJson(final Reader reader, final Class<T> type)
    {
        T result;
        // The reader is closed once parsed; callers hand over a fresh one.
        try {
            result = sGson.fromJson(reader, type);
        } finally {
            Closeables.closeQuietly(reader);
        }
        
        // Empty input gives null. A model that fails isValid is never returned; the call throws instead.
        if (result != null && !result.isValid()) {
            throw new JsonParseException(String.format("Unexpected JSON for type %s.", type.getName()));
        }
        
        // Only TipModel gets this extra step: its tips are replaced through setTips by a copy
        // sorted by date.
        if (result instanceof TipModel) {
            ((TipModel) result).setTips(sortByDate(((TipModel) result).getTips()));
        }
        
        return result;
    }
    
    public static <T extends IModel> T createFromJson(final String json, final Class<T> type)
    {
        StringReader reader = new StringReader(json);
        return createFromJson(reader, type);
    }
    
    
    public static Gson getGson() 
    {
        return sGson;
    }
    
    
    public static Gson initGson() 
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields must match the yyyy-MM-dd pattern, or Gson fails the parse.
        gsonBuilder.setDateFormat("yyyy-MM-dd");
        return gsonBuilder.create();
    }
    
    public static TipData[] sortByDate(final TipData[] tips) 
    {
        // Sorts tips ascending by date through a sorted set. Tips with equal dates collapse into
        // one, the first given, so two tips on one day and one on another give two entries. A null
        // date throws from the natural ordering.
        return ImmutableSortedSet.orderedBy(Ordering.natural().onResultOf(new Function<TipData, Date>() {
            @Override
            public Date apply(final TipData data)
            {
                return data.getTipDate();
            }
        })).addAll(Arrays.asList(tips)).build().toArray(new TipData[0]);
    }
}
