package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * GameHost's WebView (the browser's part): Robolectric's WebView does not post, so this keeps the
 * URL and data a page posted, for GameHost's "page" line to load that page as a browser would.
 */
@Implements(WebView.class)
public class ShadowWebViewPost extends ShadowWebView {
	public String postedUrl;
	public byte[] postData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		this.postData = postData;
	}
}
