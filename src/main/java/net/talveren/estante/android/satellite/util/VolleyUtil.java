/*
 * Keeps one Volley request queue per application context in static fields, plus an image loader
 * and a thumbnail loader built lazily on it, all behind synchronized getters. The queue's HTTP
 * stack passes every URL through URL_REWRITER, which points hosts ending in ".example" at a base
 * URL from a system property. A call with a different application context stops the old queue and
 * clears both loaders, so they are rebuilt for the new one.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * アプリで共有するVolleyのキューとローダー (アプリケーションコンテキストごとに一つ)
 */
public class VolleyUtil {
    /** 設定されていれば、https://(任意).example/ をこのURL (例: http://127.0.0.1:8080/) に置き換える */
    public static final String PROPERTY_BASE_URL = "satellite.api.base_url";

    private static final Pattern EXAMPLE_HOST = Pattern.compile("^https?://[^/]+\\.example/");

    private static final String CACHE_DIR = "volley";
    /**
     * The cache limit is 4 MiB, counted in bytes because sizeOf returns each bitmap's byte count.
     */
    private static final int IMAGE_CACHE_SIZE = 4 * 1024 * 1024;

    public static final HurlStack.UrlRewriter URL_REWRITER = new HurlStack.UrlRewriter() {
        @Override
        public String rewriteUrl(String originalUrl) {
            String baseUrl = System.getProperty(PROPERTY_BASE_URL);
            // When the property is unset or empty, URLs pass through unchanged.
            if (baseUrl == null || baseUrl.isEmpty()) {
                return originalUrl;
            }
            // quoteReplacement makes "$" and "\" in the base URL literal, and replaceFirst changes
            // only the leading scheme and host.
            return EXAMPLE_HOST.matcher(originalUrl).replaceFirst(Matcher.quoteReplacement(baseUrl));
        }
    };

    private static Context sContext;
    private static RequestQueue sRequestQueue;
    private static ImageLoader sImageLoader;
    private static ThumbnailLoader sThumbnailLoader;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing application contexts lets every activity of the same app share one queue.
        if (sRequestQueue == null || sContext != appContext) {
            // アプリケーションが替わったら作り直す
            if (sRequestQueue != null) {
                sRequestQueue.stop();
            }
            sContext = appContext;
            // Built as Volley.newRequestQueue does, without loading its Apache HttpClient branch
            sRequestQueue = new RequestQueue(new DiskBasedCache(new File(appContext.getCacheDir(), CACHE_DIR)),
                    new BasicNetwork(new HurlStack(URL_REWRITER)));
            // The queue dispatches nothing until started.
            sRequestQueue.start();
            // Both loaders are tied to the old queue or context, so they are cleared and rebuilt
            // by their getters on demand.
            sImageLoader = null;
            sThumbnailLoader = null;
        }
        return sRequestQueue;
    }

    public static synchronized ImageLoader getImageLoader(Context context) {
        RequestQueue queue = getRequestQueue(context);
        if (sImageLoader == null) {
            sImageLoader = new ImageLoader(queue, new BitmapCache());
        }
        return sImageLoader;
    }

    public static synchronized ThumbnailLoader getThumbnailLoader(Context context) {
        // Called only to make sure sContext is the current application context before it is used
        // below.
        getRequestQueue(context);
        if (sThumbnailLoader == null) {
            // The loader gets the application context, not the caller's context.
            sThumbnailLoader = new ThumbnailLoader(sContext);
        }
        return sThumbnailLoader;
    }

    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapCache() {
            super(IMAGE_CACHE_SIZE);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
