package dk.evlenia.models;

import com.google.gson.annotations.SerializedName;

public class CategoriesModel$Category 
{
    private String[] tilesList = null;
    
    @SerializedName("Title")
    private final String title = null;
    
    @SerializedName("URL")
    private final String url = null;
    
    @SerializedName("Article")
    private final CategoriesModel$Category$Article[] articles = null;
    
    
    public CategoriesModel$Category$Article[] getArticles() 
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
        if (tilesList == null) {
            tilesList = new String[articles.length];
        
            for (int i = 0; i < articles.length; ++i) {
                tilesList[i] = articles[i].getTitle();
            }
        }
        
        return tilesList;
    }
    
    
    public String getUrl() 
    {
        return url;
    }
}
