/*
 * Loads map tile bitmaps in the background on one shared thread pool, either by downloading a
 * tile's url or by decoding the image at its filePath. Callers hand a Tile to downloadTile or
 * loadLocalTile, and the matching task stores the bitmap or the failure flags on that same Tile.
 * It then calls each registered TileListener with the Tile, unless notifyOnLoad is off. Both task
 * kinds share the inProgress set, keyed by url or file path, and a task whose key is already there
 * returns without loading.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TileLoader {
	private static final int MAX_THREAD_POOL_SIZE = 18;
	private static final int KEEP_ALIVE_TIME = 25;
	private ThreadPoolExecutor executor = null;
	/**
	 * Worker threads read this plain list, and each task iterates over a copy, so a listener that
	 * registers another listener during its callback does not disturb the loop.
	 */
	private List<TileListener> listeners = new ArrayList();
	private Set<String> inProgress = null;

	public TileLoader() {
		if (this.executor == null) {
			int processorCount = Runtime.getRuntime().availableProcessors();
			// The pool starts one core thread per processor; extra threads up to
			// MAX_THREAD_POOL_SIZE idle out after KEEP_ALIVE_TIME seconds. Because the
			// LinkedBlockingQueue is unbounded, new tasks wait in it once the core threads are
			// busy, rather than starting extra threads.
			this.executor = new ThreadPoolExecutor(processorCount,
					MAX_THREAD_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
					new LinkedBlockingQueue());
		}

		// With CallerRunsPolicy a rejected task runs on the thread that submitted it, so its
		// listener callbacks then happen on that thread.
		this.executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
		// Synchronized because worker threads add and remove keys while callers test them.
		this.inProgress = Collections
				.synchronizedSet(new HashSet());
	}

	public void addListener(TileListener listener) {
		this.listeners.add(listener);
	}

	public void downloadTile(Tile tile) {
		String url = tile.url;
		if (url == null) {
			return;
		}
		// This check only avoids submitting; the task checks again when it runs, since the key may
		// be added while it waits in the queue. An exception from submission is swallowed, and
		// that tile then gets no callback.
		try {
			if (!isInProgress(url)) {
				this.executor.execute(new NetworkTileTask(tile));
			}
		} catch (Exception exception) {
		}
	}

	public boolean isInProgress(String url) {
		return this.inProgress.contains(url);
	}

	/**
	 * Drops tasks still waiting in the queue. Running tasks finish and notify as usual, while
	 * dropped ones never run and produce no callback.
	 */
	public void clearQueue() {
		while (!this.executor.getQueue().isEmpty()) {
			this.executor.getQueue().poll();
		}
	}

	public void loadLocalTile(Tile tile) {
		String key = tile.filePath;
		if (key == null) {
			return;
		}
		try {
			if (!isInProgress(key)) {
				this.executor.execute(new FileDecodeTask(tile));
			}
		} catch (Exception exception) {
		}
	}

	public void shutdown() {
		this.executor.shutdown();
	}

	/**
	 * Inner class, so each Tile is created through a TileLoader instance. A task writes bitmap,
	 * failed and lowMemory on a worker thread before listeners read them; retryCount picks the
	 * server variant for hd_tile URLs.
	 */
	public class Tile {
		public Bitmap bitmap = null;
		public final int column;
		public boolean failed = false;
		public boolean lowMemory = false;
		public final int maxZoom;
		public int retryCount = 0;
		public int sourceType = 0;
		public String filePath = "";
		public boolean notifyOnLoad = true;
		public final int row;
		public final int zoom;
		public final String url;

		public Tile(String url, Bitmap bitmap, int column, int row, int zoom,
				TileSource tileSource, int maxZoom) {
			this.url = url;
			this.bitmap = bitmap;
			this.column = column;
			this.row = row;
			this.zoom = zoom;
			this.maxZoom = maxZoom;
		}

		public void setFailed(boolean failed) {
			this.failed = failed;
		}
	}

	public class LocalTile extends TileLoader.Tile {
		public final String sourceUrl;

		public LocalTile(File file, String url, Bitmap bitmap,
				String sourceUrl, TileSource tileSource, int column, int row, int zoom, int maxZoom) {
			super(url, bitmap, column, row, zoom, tileSource, maxZoom);
			this.sourceUrl = sourceUrl;
		}
	}

	/**
	 * Called after each load attempt that gets past the inProgress check, whether it succeeded or
	 * failed; failed, lowMemory and bitmap tell which.
	 */
	public static abstract interface TileListener {
		public abstract void onTileLoaded(TileLoader.Tile tile);
	}

	/** Skips the full requested count, reading single bytes when the wrapped stream skips nothing. */
	static class FullSkipInputStream extends FilterInputStream
	{
	  public FullSkipInputStream(InputStream inputStream)
	  {
	    super(inputStream);
	  }

	  @Override
	  public long skip(long byteCount)
	    throws IOException
	  {
	    long skipped;
	    long step;
	    for (skipped = 0L; skipped < byteCount; skipped += step)
	    {
	      step = this.in.skip(byteCount - skipped);
	      // Example: skip(10) where the wrapped stream skips 4 and then 0; one byte is read
	      // instead, making 5, and the loop asks for the remaining 5. At end of stream it returns
	      // the smaller count skipped so far.
	      if (step == 0L)
	      {
	        if (read() < 0)
	          return skipped;
	        step = 1L;
	      }
	    }
	    return skipped;
	  }
	}

	private class NetworkTileTask implements Runnable,
			Comparable<TileLoader.NetworkTileTask> {
		private TileLoader.Tile tile = null;

		private NetworkTileTask(TileLoader.Tile tile) {
			if (tile != null)
				this.tile = tile;
		}

		/**
		 * Every pair of tasks compares equal, so tasks run in the queue's FIFO order.
		 */
		@Override
		public int compareTo(TileLoader.NetworkTileTask other) {
			return 0;
		}

		@Override
		public void run() {
			if ((this.tile == null) || (this.tile.url == null)) {
				return;
			}
			// A key still in the set means another task is loading the same url, so this one
			// returns without notifying listeners.
			if (TileLoader.this.inProgress.contains(this.tile.url))
				return;
			// The key is the unmodified tile.url, not the rewritten url below, and the finally
			// block removes that same key.
			TileLoader.this.inProgress.add(this.tile.url);
			String url = this.tile.url;
			// picks one of the alternative tile paths by variant, or by row when variant is 0
			if (url.indexOf("hd_tile") > -1) {
				int variant = this.tile.retryCount;
				// Example: with retryCount 0 and row 7, 7 % 3 is 1, so topopentile1 becomes
				// topopentile3. Row 6 gives topopentile2, and row 8 leaves the URL as it is.
				// retryCount 2 gives topopentile2, and any value other than 0, 1 or 2 gives
				// topopentile3.
				if (variant == 0) {
					int row = this.tile.row;
					if (row % 3 != 0) {
						if (row % 3 == 1)
							url = url.replace("topopentile1",
									"topopentile3");
					} else {
						url = url.replace("topopentile1",
								"topopentile2");
					}
				} else if (variant == 1) {
					url = url.replace("topopentile1",
							"topopentile1");
				} else if (variant != 2) {
					url = url.replace("topopentile1",
							"topopentile3");
				} else {
					url = url.replace("topopentile1",
							"topopentile2");
				}
			}

			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				// getResponseCode performs the request. Any status other than 200 marks the tile
				// failed and clears an earlier bitmap, and the return still runs the finally
				// block, so listeners are notified.
				if (connection.getResponseCode() != 200) {
					this.tile.setFailed(true);
					this.tile.bitmap = null;
					return;
				}

				InputStream in = connection.getInputStream();
				if (in == null) {
					this.tile.setFailed(true);
					return;
				}
				try {
					in = connection.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 stores 2 bytes per pixel with no alpha, so a 512 by 512 tile takes
					// 512*512*2 = 524288 bytes.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					Bitmap bitmap = BitmapFactory.decodeStream(
							new FullSkipInputStream(in), null, options);
					if (bitmap != null) {
						this.tile.bitmap = bitmap;
						this.tile.setFailed(false);
					} else {
						this.tile.setFailed(true);
					}
				} finally {
					if (in != null)
						in.close();
				}
			} catch (IllegalStateException e) {
				this.tile.setFailed(true);
			} catch (SocketTimeoutException e) {
				this.tile.setFailed(true);
			} catch (UnknownHostException e) {
				this.tile.setFailed(true);
			} catch (MalformedURLException e) {
				this.tile.setFailed(true);
			} catch (UnsupportedEncodingException e) {
				this.tile.setFailed(true);
			} catch (IOException e) {
				this.tile.setFailed(true);
			} catch (OutOfMemoryError e) {
				this.tile.setFailed(true);
				this.tile.lowMemory = true;
			} catch (Exception e) {
				this.tile.setFailed(true);
			} finally {
				if (connection != null)
					connection.disconnect();
				if (TileLoader.this.inProgress.size() > 0)
					TileLoader.this.inProgress.remove(this.tile.url);
				if (this.tile.notifyOnLoad)
					for (TileLoader.TileListener listener : new ArrayList<TileLoader.TileListener>(
							TileLoader.this.listeners))
						listener.onTileLoaded(this.tile);
			}
		}
	}

	/**
	 * Same flow as NetworkTileTask, but for a local file keyed by filePath, decoded with default
	 * options instead of RGB_565.
	 */
	private class FileDecodeTask implements Runnable,
			Comparable<TileLoader.FileDecodeTask> {
		private TileLoader.Tile tile = null;

		private FileDecodeTask(TileLoader.Tile tile) {
			if (tile != null)
				this.tile = tile;
		}

		@Override
		public int compareTo(TileLoader.FileDecodeTask other) {
			return 0;
		}

		@Override
		public void run() {
			if ((this.tile == null) || (this.tile.filePath == null)) {
				return;
			}

			if (TileLoader.this.inProgress.contains(this.tile.filePath)) {
				return;
			}
			TileLoader.this.inProgress.add(this.tile.filePath);
			try {
				File file = new File(this.tile.filePath);
				FileInputStream inputStream = new FileInputStream(
						file);
				// If the file holds no decodable image, decodeStream returns null, which replaces
				// bitmap while failed keeps its prior value.
				this.tile.bitmap = BitmapFactory
						.decodeStream(inputStream);
				inputStream.close();
			} catch (OutOfMemoryError e) {
				this.tile.setFailed(true);
				this.tile.lowMemory = true;
			} catch (IOException e) {
				this.tile.setFailed(true);
			} catch (Exception e) {
				this.tile.setFailed(true);
			} finally {
				// Unlike NetworkTileTask, the key is released before listeners are called; the
				// calls follow the try block on both success and failure.
				TileLoader.this.inProgress.remove(this.tile.filePath);
			}

			if (this.tile.notifyOnLoad)
				for (TileLoader.TileListener listener : new ArrayList<TileLoader.TileListener>(
						TileLoader.this.listeners))
					listener.onTileLoaded(this.tile);
		}
	}
}
