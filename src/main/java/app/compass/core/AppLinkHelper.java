package app.compass.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links of this app: its store page, the publisher's other apps, and a share of the page's
 * link. Each starts an Intent from the given context.
 */
public class AppLinkHelper {

	public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
	public static final String PUBLISHER_PAGE = "https://play.google.com/store/search?q=pub:zalvizo";

	public Context context;

	public AppLinkHelper(Context context) {
		this.context = context;
	}

	public String storeLink() {
		return STORE_PAGE + context.getPackageName();
	}

	public void openRatePage() {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink())));
	}

	public void showOtherApps() {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PUBLISHER_PAGE)));
	}

	public void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, storeLink());
		context.startActivity(Intent.createChooser(share, null));
	}
}
