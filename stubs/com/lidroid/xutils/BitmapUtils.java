/*
 * Stand-in for the xUtils 2 library: BitmapUtils, which shows an image (an http URL or a local
 * file path) in a view. Loading runs on a thread pool; fetched URLs keep their bytes in the disk
 * cache folder (file name: MD5 hex of the URI), decoded bitmaps stay in a memory LRU cache, and
 * the callback runs on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A display call first looks in the memory cache under a key made of the URI, the size bound and
 * the bitmap config. On a miss it records a fresh token for the view in bound and queues the load
 * on the pool. The pool thread waits while tasks are paused, then reads the disk cache, the
 * network or the local file, and decodes with a power-of-two sample size. Callbacks are posted
 * through HttpUtils.post and run only while that view still holds the same token. store keeps the
 * cache folder within diskCacheSize by deleting the least recently modified files first.
 */
public class BitmapUtils {
	private final Context context;
	private final File diskCacheDir;
	private final long diskCacheSize;
	private final LruCache<String, Bitmap> memoryCache;
	private final ThreadPoolExecutor pool = HttpUtils.newPool(3);
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
	private volatile boolean diskCacheEnabled = true;
	private volatile boolean memoryCacheEnabled = true;
	/** The load each view shows last; an older load for the same view is dropped. */
	private final Map<View, Object> bound = Collections.synchronizedMap(new WeakHashMap<View, Object>());
	private final Object pauseLock = new Object();
	private boolean paused;

	/** memoryCacheSize and diskCacheSize are in bytes. */
	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize,
			int diskCacheSize) {
		this.context = context;
		this.diskCacheDir = new File(diskCachePath);
		this.diskCacheSize = diskCacheSize;
		memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void configDefaultShowOriginal(boolean showOriginal) {
		defaultConfig.setShowOriginal(showOriginal);
	}

	public void configThreadPoolSize(int size) {
		HttpUtils.setPoolSize(pool, size);
	}

	public void configDefaultLoadingImage(int resId) {
		defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
	}

	public void configDefaultLoadFailedImage(int resId) {
		defaultConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		defaultConfig.setBitmapConfig(config);
	}

	/** Holds loads that have not started yet until resumeTasks. */
	public void pauseTasks() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	public void resumeTasks() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	/** The cached copy of a URL fetched before, or null. */
	public File getBitmapFileFromDiskCache(String uri) {
		File file = diskCacheFile(uri);
		return file.exists() ? file : null;
	}

	public <T extends View> void display(T container, String uri,
			DefaultBitmapLoadCallBack<T> callBack) {
		display(container, uri, defaultConfig, callBack);
	}

	/** Call on the main thread. */
	public <T extends View> void display(final T container, final String uri,
			final BitmapDisplayConfig config, final DefaultBitmapLoadCallBack<T> callBack) {
		callBack.onPreLoad(container, uri, config);
		if (uri == null || uri.length() == 0) {
			bound.remove(container);
			callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			return;
		}
		final String key = memoryKey(uri, config);
		Bitmap cached = memoryCacheEnabled ? memoryCache.get(key) : null;
		if (cached != null) {
			bound.remove(container);
			callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		if (config.getLoadingDrawable() != null) {
			callBack.setDrawable(container, config.getLoadingDrawable());
		}
		final Object task = new Object();
		bound.put(container, task);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (pauseLock) {
					while (paused) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				if (bound.get(container) != task) {
					return;
				}
				HttpUtils.post(new Runnable() {
					@Override
					public void run() {
						if (bound.get(container) == task) {
							callBack.onLoadStarted(container, uri, config);
						}
					}
				});
				Bitmap bitmap = null;
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				try {
					if (uri.startsWith("http://") || uri.startsWith("https://")) {
						File file = diskCacheFile(uri);
						if (diskCacheEnabled && file.exists()) {
							from = BitmapLoadFrom.DISK_CACHE;
							bitmap = decode(Files.readAllBytes(file.toPath()), config);
						} else {
							byte[] data = fetch(container, uri, config, callBack, task);
							if (diskCacheEnabled) {
								store(file, data);
							}
							bitmap = decode(data, config);
						}
					} else {
						bitmap = decode(Files.readAllBytes(new File(uri).toPath()), config);
					}
				} catch (Exception e) {
					bitmap = null;
				}
				if (bitmap != null && memoryCacheEnabled) {
					memoryCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom source = from;
				HttpUtils.post(new Runnable() {
					@Override
					public void run() {
						if (bound.get(container) != task) {
							return;
						}
						bound.remove(container);
						if (result != null) {
							callBack.onLoadCompleted(container, uri, result, config, source);
						} else {
							callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
						}
					}
				});
			}
		});
	}

	private <T extends View> byte[] fetch(final T container, final String uri,
			final BitmapDisplayConfig config, final DefaultBitmapLoadCallBack<T> callBack,
			final Object task) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.requestUrl(uri))
				.openConnection();
		try {
			if (conn.getResponseCode() >= 300) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			final long total = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			long current = 0, last = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (total > 0 && (now - last >= HttpUtils.PROGRESS_GAP || current == total)) {
					last = now;
					final long c = current;
					HttpUtils.post(new Runnable() {
						@Override
						public void run() {
							if (bound.get(container) == task) {
								callBack.onLoading(container, uri, config, total, c);
							}
						}
					});
				}
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes the bytes, sampled down to the config's max size (default: the screen). */
	private Bitmap decode(byte[] data, BitmapDisplayConfig config) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (!config.isShowOriginal()) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			BitmapSize max = maxSize(config);
			int sample = 1;
			while (opts.outWidth / sample > max.getWidth()
					|| opts.outHeight / sample > max.getHeight()) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
		}
		if (config.getBitmapConfig() != null) {
			opts.inPreferredConfig = config.getBitmapConfig();
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private BitmapSize maxSize(BitmapDisplayConfig config) {
		if (config.getBitmapMaxSize() != null) {
			return config.getBitmapMaxSize();
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new BitmapSize(dm.widthPixels, dm.heightPixels);
	}

	private String memoryKey(String uri, BitmapDisplayConfig config) {
		BitmapSize max = config.isShowOriginal() ? new BitmapSize(0, 0) : maxSize(config);
		return uri + "#" + max.getWidth() + "x" + max.getHeight() + "#" + config.getBitmapConfig();
	}

	private File diskCacheFile(String uri) {
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b));
			}
			return new File(diskCacheDir, name.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Writes data as file, then drops the oldest cached files while the folder exceeds its size. */
	private synchronized void store(File file, byte[] data) throws Exception {
		diskCacheDir.mkdirs();
		File tmp = new File(diskCacheDir, file.getName() + ".tmp");
		FileOutputStream out = new FileOutputStream(tmp);
		out.write(data);
		out.close();
		tmp.renameTo(file);
		File[] files = diskCacheDir.listFiles();
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; size > diskCacheSize && i < files.length; i++) {
			if (!files[i].equals(file)) {
				size -= files[i].length();
				files[i].delete();
			}
		}
	}
}
