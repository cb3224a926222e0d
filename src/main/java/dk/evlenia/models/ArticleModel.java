package dk.evlenia.models;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the single article object parsed from the response.
 */
public class ArticleModel 
	implements IModel 
{
	@SerializedName("Article")
	private final Article article = null;
	
	
	public Article getArticle() 
	{
		return article;
	}
	
	
	/**
	 * Returns false if the html doesn't exists.
	 * 
	 */
	@Override
	public boolean isValid() 
	{
		// Validity depends only on the article and its html. Other article fields may be null.
		return (article != null && article.getHtml() != null);
	}
}
