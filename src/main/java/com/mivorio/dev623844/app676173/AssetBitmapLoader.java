package com.mivorio.dev623844.app676173;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Decodes asset bitmaps on a background thread, caches them by asset name, and delivers each
 * result through a Handler bound to the thread that created the loader.
 */
public class AssetBitmapLoader {
	private static final String TAG = "com.mivorio.dev623844.app676173.r";
	private final Handler handler = new Handler();
    final BitmapCache cache;
    private final LoaderTask loaderTask = new LoaderTask();
    private final ArrayList<LoadRequest> pending;
    /**
     * Held weakly so the loader does not keep the Context alive; once it is cleared, requests that
     * miss the cache are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(loaderTask);
    // guarded by pending
    private boolean running = false;
    
    private AssetBitmapLoader(BitmapCache c, Context context) {
        cache = c;
        pending = new ArrayList<LoadRequest>();
        contextRef = new WeakReference<Context>(context);
    }

    final class LoaderTask implements Runnable {
        private LoaderTask() {
        }

        @Override
        public final void run() {
        	synchronized (this) {
	            // Runs until the queue is empty and then lets the thread end; load() starts a new
	            // thread when it finds none running.
	            while (true) {
	                final LoadRequest request = nextRequest();
	                if (request == null) {
	                    return;
	                }
	                // The bitmap is read again on the handler thread because the soft reference
	                // may be cleared in between; in that case no callback fires.
	                if (cache.contains(request.url) && cache.get(request.url) != null) {
	                    handler.post(new Runnable() {
	                        public void run() {
	                            if (request.callback != null) {
	                                Bitmap bitmap = cache.get(request.url);
	                                if (bitmap != null) {
	                                    request.callback.onLoaded(new BitmapDrawable(bitmap));
	                                }
	                            }
	                        }
	                    });
	                } else {
	                    Context context = null;
	                    if (contextRef != null)
	                    	context = contextRef.get();
	                    if (context != null) {
	                        try {
	                            final InputStream is = context.getResources().getAssets().open(request.url);
	                            try {
	                            	// Look up the maximum texture size once and use it as the decode limit
	          	        		    if (!TextureLimits.isMaxSizeKnown()) {
	          	        		    	int maxTextureSize = GLES.getMaxTextureSize();
	          	        		    	// A non-positive result leaves the existing limits
	          	        		    	// unchanged.
	          	        		    	if (maxTextureSize > 0) {
	          	        		    		TextureLimits.maxHeight = maxTextureSize;
	          	        		    		TextureLimits.maxWidth = maxTextureSize;
	          	        		    	}
	          	        		    }
	          	        		    Bitmap bitmap = TextureLimits.decodeBitmap(is, TextureLimits.getMaxWidth(), TextureLimits.getMaxHeight());
	                                if (bitmap != null) {
	                                    // Cached before the callback is posted, so a later load()
	                                    // of the same asset returns straight away.
	                                    cache.put(request.url, bitmap);
	                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
	                                    handler.post(new Runnable() {
	                                        public final void run() {
	                                            if (request.callback != null) {
	                                                request.callback.onLoaded(drawable);
	                                            }
	                                        }
	                                    });
	                                }
	                            } finally {
	                                is.close();
	                            }
	                        } catch (IOException e) {
	                            // Can't load asset.
	                        }
	                    }
	                }
	            }
        	}
        }
    }

    // shared by the loader thread, which puts, and the callers of load(), so each call holds its lock
    protected static final class MemoryBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryBitmapCache() {
        }

        @Override
        public final synchronized Bitmap get(String key) {
            // Callers must check contains first. The result is null once the soft reference has
            // been collected.
            return map.get(key).get();
        }

        @Override
        public final synchronized void put(String key, Bitmap bitmap) {
            map.put(key, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String key) {
            return map.containsKey(key);
        }
    }

    protected interface BitmapCache {
        Bitmap get(String key);

        void put(String key, Bitmap bitmap);

        boolean contains(String key);
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable bitmapDrawable);
    }

    final class LoadRequest {
        final LoadCallback callback;
        final String url;

        public LoadRequest(String url, LoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    public static AssetBitmapLoader create(Context context) {
        return new AssetBitmapLoader(new MemoryBitmapCache(), context);
    }

    public final BitmapDrawable load(String assetName, LoadCallback callback) {
        // A cache hit returns the drawable directly. Otherwise the method returns null and the
        // callback receives the drawable later, or never if the asset cannot be read or decoded.
        if (cache.contains(assetName)) {
            Bitmap bitmap = cache.get(assetName);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        LoadRequest request = new LoadRequest(assetName, callback);
        // A Thread can be started only once, so a finished thread is replaced rather than
        // restarted; while one is running, no new thread is started. The queue's lock makes
        // adding a request and the thread's last look at the queue one step each, so a thread
        // that is about to end never leaves a request behind.
        synchronized (pending) {
            pending.add(request);
            if (!running) {
                running = true;
                if (thread.getState() != Thread.State.NEW) {
                    thread = new Thread(loaderTask);
                }
                thread.start();
            }
        }
        return null;
    }

    // the next request, or null when the queue is empty, and then the thread ends
    private LoadRequest nextRequest() {
        synchronized (pending) {
            running = !pending.isEmpty();
            return running ? pending.remove(0) : null;
        }
    }
}
