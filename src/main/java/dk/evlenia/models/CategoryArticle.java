/*
 * Holds one article entry of a category as Gson reads it from the keys Title, Abstract and URL;
 * nothing here writes the fields, so absent keys leave them null.
 */
package dk.evlenia.models;

import com.google.gson.annotations.SerializedName;

/**
 * One article entry inside a category: title, abstract and URL, read-only after parsing.
 */
public class CategoryArticle 
{
    @SerializedName("Title")
    private final String title = null;
    
    @SerializedName("Abstract")
    private final String abstractPart = null;
    
    @SerializedName("URL")
    private final String url = null;
    
    
    public String getAbstractPart() 
    {
        return abstractPart;
    }
    
    
    public String getTitle() 
    {
        return title;
    }
    
    
    public String getUrl() 
    {
        return url;
    }
}
