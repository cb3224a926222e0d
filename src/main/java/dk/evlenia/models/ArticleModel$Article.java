package dk.evlenia.models;

import com.a.b.a.b;

/**
 * Read-only article fields filled from parsed data. The getters only return the stored values.
 */
public class ArticleModel$Article 
{
	@b(a="ID")
	private final String id = null;
	
	@b(a="Name")
	private final String name = null;
	
	@b(a="URL")
	private final String url = null;
	
	@b(a="Html")
	private final String html = null;
	
	@b(a="Date")
	private final String date = null;
	
	
	public String getDate()
	{
		return date;
	}

	
	public String getHtml()
	{
		return html;
	}

	
	public String getId()
	{
		return id;
	}

	
	public String getName()
	{
		return name;
	}
	
	
	public String getUrl()
	{
		return url;
	}
}
