// Stand-in for the outside ad helper library. Here there is no ad server: no publisher id,
// no ad image and no more-games web page unless a test sets them; links go to market URLs.
package com.ads.helper;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public final class AdHelper {
	private static volatile String publisherId = "";
	private static volatile String moreGamesWebUrl = "";
	private static volatile String adImagePath;
	private static volatile String adUrl;

	private AdHelper() {
	}

	// For tests: sets the publisher id (null counts as none, "").
	public static void setPublisherId(String id) {
		publisherId = id == null ? "" : id;
	}

	// For tests: sets the more-games web page (null counts as none, "").
	public static void setMoreGamesWebUrl(String url) {
		moreGamesWebUrl = url == null ? "" : url;
	}

	// For tests: sets the ad image's local file and the URL the ad opens; a null path
	// means no ad image.
	public static void setAdImage(String localPath, String url) {
		adImagePath = localPath;
		adUrl = url;
	}

	public static String getPublisherId() {
		return publisherId;
	}

	public static void init() {
	}

	public static void onSplashFinish() {
	}

	public static void onReturnToGame() {
	}

	public static void onAdAction() {
	}

	public static void onSplashClicked() {
	}

	// True when an ad image has been set and its file exists.
	public static boolean isAdImageReady() {
		String path = adImagePath;
		return path != null && new File(path).isFile();
	}

	// The ad image decoded from its local file, or null when there is none.
	public static Bitmap getAdImage() {
		String path = adImagePath;
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	// The local file the given ad image came from, or null for no image.
	public static String getLocalImagePath(Bitmap image) {
		return image == null ? null : adImagePath;
	}

	// The URL the ad opens; the app's market page when none has been set.
	public static String getAdUrl() {
		String url = adUrl;
		return url == null || url.isEmpty() ? getMarketUrl() : url;
	}

	// Where "more games" leads when there is no web page: the app's market page.
	public static String getMoreGamesUrl() {
		return getMarketUrl();
	}

	public static String getMoreGamesWebUrl() {
		return moreGamesWebUrl;
	}

	// The app's market page, or a market search where the package name can't be had.
	public static String getMarketUrl() {
		String packageName = packageName();
		if (packageName == null || packageName.isEmpty()) {
			return "market://search?q=games";
		}
		return "market://details?id=" + packageName;
	}

	// True for an absolute http or https URL with a host.
	public static boolean isValidUrl(String url) {
		if (url == null || url.isEmpty()) {
			return false;
		}
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& uri.getHost() != null && !uri.getHost().isEmpty();
		} catch (URISyntaxException e) {
			return false;
		}
	}

	// The package name, taken from the process name (which defaults to it) where the
	// platform gives that out.
	private static String packageName() {
		if (Build.VERSION.SDK_INT < 28) {
			return null;
		}
		String processName = Application.getProcessName();
		if (processName == null) {
			return null;
		}
		int colon = processName.indexOf(':');
		return colon < 0 ? processName : processName.substring(0, colon);
	}
}
