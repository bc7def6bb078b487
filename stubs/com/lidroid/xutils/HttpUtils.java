/*
 * Stand-in for the xUtils 2 library: HttpUtils, reduced to the download the app uses. The file
 * is fetched with HttpURLConnection on a shared thread pool; the callback runs on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {
	/** The app marks camera URIs with this, followed by the file's time; it is not part of the request. */
	static final String URL_MARK = "@@22@@";
	/** Shortest gap between two progress reports, in ms (the last one is always reported). */
	static final long PROGRESS_GAP = 100;

	private static final ThreadPoolExecutor POOL = newPool(3);

	public HttpUtils() {
	}

	public void configRequestThreadPoolSize(int size) {
		setPoolSize(POOL, size);
	}

	/**
	 * Fetches url into the file target. With autoResume and an existing file only the missing
	 * part is asked for (Range); a 206 answer is appended, a 200 answer rewrites the file. With
	 * autoRename the finished file takes the name from the Content-Disposition header, if any.
	 * A 416 answer to a resumed request means the file is already complete.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		// The method returns nothing, unlike xUtils 2, where download returns an HttpHandler<File>
		// through which the caller can cancel or pause the transfer; here a started download
		// always runs on until it succeeds or fails.
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				post(new Runnable() {
					@Override
					public void run() {
						callBack.onStart();
					}
				});
				HttpURLConnection conn = null;
				try {
					File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					long have = autoResume && file.exists() ? file.length() : 0;
					conn = (HttpURLConnection) new URL(requestUrl(url)).openConnection();
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int code = conn.getResponseCode();
					// Nothing is left after the bytes the file already holds: it is complete.
					if (have > 0 && code == 416) {
						succeed(callBack, file);
						return;
					}
					if (code >= 300) {
						fail(callBack, new HttpException(code, conn.getResponseMessage()),
								code + " " + conn.getResponseMessage());
						return;
					}
					boolean append = code == HttpURLConnection.HTTP_PARTIAL;
					long current = append ? have : 0;
					long length = conn.getContentLengthLong();
					long total = length < 0 ? -1 : current + length;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buf = new byte[8192];
						long last = 0;
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							long now = System.currentTimeMillis();
							if (total > 0 && (now - last >= PROGRESS_GAP || current == total)) {
								last = now;
								final long t = total, c = current;
								post(new Runnable() {
									@Override
									public void run() {
										callBack.onLoading(t, c, false);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
					}
					if (autoRename) {
						String disposition = conn.getHeaderField("Content-Disposition");
						int i = disposition == null ? -1 : disposition.indexOf("filename=");
						if (i >= 0) {
							File renamed = new File(file.getParentFile(),
									disposition.substring(i + 9).replace("\"", "").trim());
							if (file.renameTo(renamed)) {
								file = renamed;
							}
						}
					}
					succeed(callBack, file);
				} catch (Exception e) {
					fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private static void succeed(final RequestCallBack<File> callBack, File file) {
		final ResponseInfo<File> info = new ResponseInfo<File>(file);
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}

	private static void fail(final RequestCallBack<File> callBack, final HttpException error,
			final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	/** The address to request: uri without the app's time mark. */
	static String requestUrl(String uri) {
		int i = uri.indexOf(URL_MARK);
		return i < 0 ? uri : uri.substring(0, i);
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static ThreadPoolExecutor newPool(int size) {
		return new ThreadPoolExecutor(size, size, 0, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "xutils-stand-in");
						t.setDaemon(true);
						return t;
					}
				});
	}

	static void setPoolSize(ThreadPoolExecutor pool, int size) {
		if (size > pool.getMaximumPoolSize()) {
			pool.setMaximumPoolSize(size);
			pool.setCorePoolSize(size);
		} else {
			pool.setCorePoolSize(size);
			pool.setMaximumPoolSize(size);
		}
	}
}
