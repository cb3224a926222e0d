/*
 * Holds one article as Gson reads it from the JSON keys ID, Name, URL, Html and Date. No code here
 * writes the fields, so a key absent from the JSON leaves its field null, and Date stays the raw
 * string.
 */
package dk.evlenia.models;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only article fields filled from parsed data. The getters only return the stored values.
 */
public class Article 
{
	@SerializedName("ID")
	private final String id = null;
	
	@SerializedName("Name")
	private final String name = null;
	
	@SerializedName("URL")
	private final String url = null;
	
	@SerializedName("Html")
	private final String html = null;
	
	@SerializedName("Date")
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
