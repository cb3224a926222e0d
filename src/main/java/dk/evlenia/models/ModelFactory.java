package dk.evlenia.models;

import com.a.a.c.ab;
import com.a.a.c.as;
import com.a.b.ac;
import com.a.b.k;
import com.a.b.t;
import com.a.a.a.f;

import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;

/**
 * Parses JSON into models through one shared parser instance.
 */
public class ModelFactory 
{
    private static final k sGson = initGson();
    
    
    public static <T extends IModel> T createFromJson(final Reader reader, final Class<T> type)
    {
        T result = sGson.a(reader, type);
        
        // A model that fails isValid is never returned; the call throws instead.
        if (!result.isValid()) {
            throw new ac(String.format("Unexpected JSON for type %s.", type.getName()));
        }
        
        // Tip lists are passed through sortByDate before the model is handed out.
        if (result instanceof TipModel) {
            ((TipModel) result).setTips(sortByDate(((TipModel) result).getTips()));
        }
        
        return result;
    }
    
    public static <T extends IModel> T createFromJson(final String json, final Class<T> type)
    {
        // Convenience overload that wraps the string in a reader.
        StringReader reader = new StringReader(json);
        return createFromJson(reader, type);
    }
    
    
    public static k getGson() 
    {
        return sGson;
    }
    
    
    public static k initGson() 
    {
        t gsonBuilder = new t();
        gsonBuilder.a("yyyy-MM-dd");
        return gsonBuilder.a();
    }
    
    public static TipModel$TipData[] sortByDate(final TipModel$TipData[] tips) 
    {
        return ab.b(as.b().a(new f<TipModel$TipData, Date>() {
            @Override
            public Date apply(final TipModel$TipData data)
            {
                return data.getTipDate();
            }
        })).c(Arrays.asList(tips)).a().toArray(new TipModel$TipData[0]);
    }
}
