package dk.evlenia.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dk.talrolor.ui.TrackedActivity;
import dk.evlenia.models.ArticleModel;
import dk.evlenia.models.JsonLoader;

import java.io.IOException;
import java.io.InputStream;

public class ArticleDetailsActivity extends TrackedActivity implements
        LoaderCallbacks<ArticleModel> {

    private String articleUrl;

	WebView webView;

	/**
	 * Reads a whole asset into a String, with the buffer sized by available(), and decodes the
	 * bytes with the platform default charset. It returns null when opening or reading throws
	 * IOException.
	 */
	private String loadAsset(String filename) {
		String data = null;
		try {
			InputStream is = getAssets().open(filename);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			data = new String(buffer);
		} catch (IOException e) {
            e.printStackTrace();
        }

		return data;
	}

	/**
	 * True when at least one activity on the device resolves the intent, so startActivity is only
	 * called when there is an app to receive it.
	 */
	static boolean isIntentHandled(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();

		return packageManager.resolveActivity(intent, 0) != null;
	}

    @Override
	public Loader<ArticleModel> onCreateLoader(int id, Bundle arguments) {
		return new JsonLoader<ArticleModel>(getApplicationContext(),
                articleUrl, ArticleModel.class);
	}

	@Override
	public void onLoaderReset(Loader<ArticleModel> loader) {

	}

	@Override
	public void onLoadFinished(Loader<ArticleModel> loader,
			final ArticleModel model) {

		webView.setBackgroundColor(Color.TRANSPARENT);
		final View progress = findViewById(R.id.progressBarWebView);
		if (model != null) {
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					progress.setVisibility(View.GONE);
					view.setBackgroundColor(Color.TRANSPARENT);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true stops the WebView from loading the url itself. For the two
					// external schemes this holds even when no app can handle the intent, so such
					// a click then has no visible effect. All other urls return false and load
					// inside the WebView.
					boolean handled = false;
					if (url.startsWith("http://") || url.startsWith("vnd.youtube")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						if (isIntentHandled(ArticleDetailsActivity.this, intent)) {
							startActivity(intent);
						}
						handled = true;
					}
					return handled;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// On a load error the spinner and the WebView are both hidden, the same as
					// when the model is null.
					progress.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);

				}
			});
			String templateHtml = loadAsset("article_template.html");
			// String.replace substitutes the article HTML for every occurrence of the <!--@-->
			// marker in the template, not just the first.
			String html = templateHtml.replace("<!--@-->", model.getArticle()
					.getHtml());
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF8", null);
		} else {
			progress.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_details_activity);
		webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new ArticleChromeClient(this));

		// SDK_INT must be strictly greater than GINGERBREAD, so plugin state is only set from the
		// next API level upward.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		TypefaceHelper.apply(App.getFonts().getMediumTypeface(),
				(ViewGroup) findViewById(R.id.article_root));

        // articleUrl must be set before initLoader, because onCreateLoader reads it. An intent
        // without extras makes getExtras() return null and throws NullPointerException here.
        articleUrl = getIntent().getExtras().getString("url_name");
        getSupportLoaderManager().initLoader(1, null, this);
    }

	@Override
	public void onResume() {
		super.onResume();
		// WebView.onResume is invoked through reflection
		try {
			// Any exception from the class lookup, method lookup or invocation is printed and
			// swallowed, so the activity still resumes.
			Class.forName("android.webkit.WebView")
					.getMethod("onResume", (Class[]) null)
					.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// WebView.onPause is invoked through reflection
		try {
			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
