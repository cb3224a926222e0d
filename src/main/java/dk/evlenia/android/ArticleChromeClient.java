/*
 * WebChromeClient that holds its article details activity but overrides nothing, so every callback
 * keeps its default behaviour.
 */
package dk.evlenia.android;

import android.webkit.WebChromeClient;

class ArticleChromeClient extends WebChromeClient 
{
    final ArticleDetailsActivity activity;
    
    
    ArticleChromeClient(ArticleDetailsActivity activity) 
    {
        this.activity = activity;
    }
}
