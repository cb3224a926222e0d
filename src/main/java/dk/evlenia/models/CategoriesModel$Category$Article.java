package dk.evlenia.models;

import com.a.b.a.b;

/**
 * One article entry inside a category: title, abstract and URL, read-only after parsing.
 */
public class CategoriesModel$Category$Article 
{
    @b(a="Title")
    private final String title = null;
    
    @b(a="Abstract")
    private final String abstractPart = null;
    
    @b(a="URL")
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
