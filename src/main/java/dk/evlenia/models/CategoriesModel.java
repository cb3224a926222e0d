package dk.evlenia.models;

import com.google.gson.annotations.SerializedName;

public class CategoriesModel 
    implements IModel 
{
    @SerializedName("Categories")
    private final Category[] categories = null;

    
    /**
     * Returns the list of categories.
     * 
     * @return A list of all the categories as a Category array.
     */
    public Category[] getCategories() 
    {
        return categories;
    }
    

    /**
     * A missing list or fewer than five categories counts as invalid, which makes ModelFactory reject the parse.
     */
    @Override
    public boolean isValid() 
    {
        if (categories == null || categories.length < 5) {
            return false;
        } 
        
        return true;
    }
}
