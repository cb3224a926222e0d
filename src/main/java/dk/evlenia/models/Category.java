/*
 * Holds one category as Gson reads it from the keys Title, URL and Article, where Article is an
 * array of CategoryArticle entries; getTitleList derives a parallel array of their titles.
 */
package dk.evlenia.models;

import com.google.gson.annotations.SerializedName;

public class Category 
{
    /**
     * Null until getTitleList first runs.
     */
    private String[] titleList = null;
    
    @SerializedName("Title")
    private final String title = null;
    
    @SerializedName("URL")
    private final String url = null;
    
    @SerializedName("Article")
    private final CategoryArticle[] articles = null;
    
    
    public CategoryArticle[] getArticles() 
    {
        return articles;
    }
    
    
    public String getTitle() 
    {
        return title;
    }
    
    
    /**
     * Built on the first call and cached, so later calls return the same array. Index i holds the
     * title of getArticles()[i].
     */
    public String[] getTitleList() 
    {
        if (titleList == null) {
            // With two articles this holds their two titles in the same order.
            titleList = new String[articles.length];
        
            for (int i = 0; i < articles.length; ++i) {
                titleList[i] = articles[i].getTitle();
            }
        }
        
        return titleList;
    }
    
    
    public String getUrl() 
    {
        return url;
    }
}
