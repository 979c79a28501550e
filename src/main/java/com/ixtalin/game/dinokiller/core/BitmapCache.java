/*
 * Decodes raw resources into bitmaps on demand and keeps them in a map of weak references, keyed
 * by the resource ID written as a decimal string. setContext has to be called before the first
 * getBitmap, because decoding reads resources from that context.
 */
package com.ixtalin.game.dinokiller.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class BitmapCache {
	private Context context;
	private HashMap cache = new HashMap();

	public BitmapCache() {
		super();
	}

	private Bitmap decodeBitmap(String path) {
		// Any exception while parsing the key, opening the resource or decoding it yields null
		// instead of propagating.
		Bitmap bitmap = null;

		try {
			int id = Integer.parseInt(path);
			Resources resources = this.context.getResources();

			InputStream is = resources.openRawResource(id);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}

	private void cacheBitmap(String key, Bitmap value) {
		this.cache.put(key, new WeakReference(value));
	}

	public final Bitmap getBitmap(int resourceID) {
		String key = Integer.valueOf(resourceID).toString();
		if (!this.cache.containsKey(key)) {
			this.cacheBitmap(key, this.decodeBitmap(key));
		}

		WeakReference ref = (WeakReference) this.cache.get(key);
		// The reference is empty either because the collector cleared the bitmap or because an
		// earlier decode failed and stored null. In both cases the resource is decoded again, so a
		// failing resource is retried on every call and null is returned.
		if (ref.get() == null) {
			this.cacheBitmap(key, this.decodeBitmap(key));
			ref = (WeakReference) this.cache.get(key);
		}
		return (Bitmap) ref.get();
	}

	public final void clear() {
		this.cache.clear();
	}

	public final void setContext(Context context) {
		this.context = context;
	}
}
