/*
 * Caches map tile bitmaps at two levels: in memory through an LruCache sized from the screen and
 * weighted in KB, and on disk in a per-cache directory whose file names are listed in diskKeys.
 * getTile returns a bitmap only on a memory hit; on a miss it builds a TileLoader.LocalTile
 * request and, when queueing, hands it to the loader either to read a saved file or to download.
 * putInMemory and saveTile fill the two levels. The constructor calls clear, which deletes the
 * directory's files, so each instance starts with both levels empty.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.LruCache;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class TileCache {
    public String cacheName = "";
    public int tileCount;
    public String cacheDir = null;
    public int compressionLevel = 4;
    /**
     * Disk file names in insertion order, oldest first, which saveTile trims from the front.
     */
    protected ArrayList<String> diskKeys = new ArrayList<String>();
    /**
     * Shared by every buildKey call, which is why that method is synchronized.
     */
    protected StringBuilder keyBuilder = new StringBuilder(40);
    public TileLoader loader = null;
    private String appDataRoot = "/data/data/";
    private LruCache<String, Bitmap> memoryCache = null;

    public TileCache(Context context, String cacheName, TileLoader loader) {
        this.loader = loader;
        this.cacheName = cacheName;
        this.cacheDir = appDataRoot + cacheName + "/skttiles_hd";
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        int height;
        int biggestSide;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
        }
        if (width > height)
            biggestSide = width;
        else
            biggestSide = height;
        // A 1920 px longest side gives split 2, diag (2 + 2 + 1)^2 = 25 and a budget of 25600 KB,
        // room for 100 tiles of 256 x 256 at 4 bytes per pixel.
        double split = Math.ceil(((double) biggestSide) / 1024);
        double diag = ((split + split) + 1) * ((split + split) + 1);
        int max_tiles = (int) (diag * 1024);
        memoryCache = new LruCache<String, Bitmap>(max_tiles) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024; // max_tiles is in KB
            }
        };

        clear();
    }

    private Bitmap dispatchRequest(TileLoader.LocalTile request) {
        if (request.sourceUrl == null) return null;
        // A file already on disk is handed to the loader to read; otherwise a download starts only
        // when the tile is not in memory and the request has a URL. Both paths return null.
        if (this.diskKeys.contains(request.sourceUrl)) {
            request.filePath = this.cacheDir + "/" + request.sourceUrl;
            this.loader.loadLocalTile(request);
        } else if (this.memoryCache.get(request.sourceUrl) == null) {
            if (request.url != null)
                this.loader.downloadTile(request);
        }
        return null;
    }

    public synchronized String buildKey(TileSource source, int x, int y, int zoom) {
        keyBuilder.setLength(0);
        keyBuilder.append(zoom);
        keyBuilder.append('_');
        keyBuilder.append(x);
        keyBuilder.append('_');
        keyBuilder.append(y);
        // Zoom 7, x 110 and y 50 with no source give "7_110_50.jpg".
        keyBuilder.append(source == null ? ".jpg" : source.getTileLayerName());
        return keyBuilder.toString();
    }

    public void clear() {
        evictMemory();
        File tmpFile = new File(cacheDir);
        // The directory and listing checks skip deletion when the directory is missing or cannot
        // be listed.
        if (tmpFile.isDirectory() && tmpFile.listFiles() != null && tmpFile.listFiles().length > 0) {
            for (File deletingFiles : tmpFile.listFiles()) {
                deletingFiles.delete();
            }
        }
        diskKeys.clear(); // in file
    }

    protected Bitmap fetchTile(String key, TileSource source, int x, int y, int zoom, boolean loadIfMissing, boolean queueLoad, boolean ignoreErrors) {
        return loadTile(key, source, x, y, zoom, loadIfMissing, queueLoad, ignoreErrors, false);
    }

    protected synchronized Bitmap loadTile(String key, TileSource source, int x, int y, int zoom, boolean loadIfMissing, boolean queueLoad, boolean ignoreErrors, boolean reserved) {
        if (key == null) key = this.buildKey(source, x, y, zoom);
        if (memoryCache.get(key) != null) {
            return memoryCache.get(key);
        }
        // unknown tile
        String url = null;
        // Without loadIfMissing no URL is built for the request.
        if (loadIfMissing)
            url = source.getTileUrl(x, y, zoom);
        TileLoader.LocalTile request = this.loader.new LocalTile(null, url, null, key, source, x, y, zoom, 0);
        // With queueLoad false a miss returns null without contacting the loader.
        if (queueLoad) {
            return dispatchRequest(request);
        }
        return null;
    }

    public Bitmap getTile(String key, TileSource source, int x, int y, int zoom, boolean loadIfMissing) {
        return fetchTile(key, source, x, y, zoom, loadIfMissing, true, true);
    }

    public Bitmap getFromMemory(String key) {
        try {
            // Exceptions from the lookup, such as one for a null key, become a null result.
            return memoryCache.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public void saveTile(final String fileName, final Bitmap bitmap) {
        // Runs on its own thread, so the file may not exist yet when saveTile returns; the lock on
        // diskKeys makes concurrent saves run one at a time.
        new Thread() {
            @Override
            public void run() {
                synchronized (diskKeys) {
                    // Once more than 30 files are recorded, ten entries near the front are deleted
                    // along with their files.
                    if (diskKeys.size() > 30) {

                        for (int i = 0; i < 10; i++) {
                            try {
                                File tmpFile = new File(cacheDir + "/" + diskKeys.get(i));
                                tmpFile.delete();
                                diskKeys.remove(i);
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }

                    // A name already recorded is not rewritten, and a new name is recorded only
                    // after the PNG write finishes without an exception.
                    if (!diskKeys.contains(fileName)) {
                        try {
                            FileOutputStream fis = new FileOutputStream(cacheDir + "/" + fileName);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fis);
                            fis.close();
                            diskKeys.add(fileName);
                        } catch (RuntimeException rte) {
                            throw rte;
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }.start();
    }

    public void evictMemory() {
        if (memoryCache.size() > 0)
            memoryCache.evictAll();
    }

    /**
     * Deletes the directory's files and forgets their names, then creates the directory if it is
     * missing, or otherwise records any files still present as disk keys.
     */
    public void resetIndex(int compressionLevel) {
        this.diskKeys.clear();
        File tmpFile = new File(cacheDir);
        if (tmpFile.isDirectory() && tmpFile.listFiles() != null && tmpFile.listFiles().length > 0) {
            for (File deletingFiles : tmpFile.listFiles()) {
                deletingFiles.delete();
            }
        }
        tmpFile = new File(cacheDir);
        if (!tmpFile.isDirectory()) {
            tmpFile.mkdirs();
        } else if (tmpFile.listFiles() != null && tmpFile.listFiles().length > 0) {
            for (File existingFiles : tmpFile.listFiles()) {
                this.diskKeys.add(existingFiles.getName());
            }
            return;
        }
    }

    public void putInMemory(String key, Bitmap bitmap) {
        try {
            synchronized (memoryCache) {
                // Only the first bitmap stored under a key is kept; later puts for that key are
                // ignored until it is evicted.
                if (memoryCache.get(key) == null)
                    memoryCache.put(key, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
