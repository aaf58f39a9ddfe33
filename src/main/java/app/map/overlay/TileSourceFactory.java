/*
 * Builds a tile source that turns a zoom, column and row into a tile URL under a configurable
 * server base. setBaseUrl stores the base with /tms/ appended, and createTmapSource reads it when
 * called, so setBaseUrl must run first; otherwise string concatenation puts the text null at the
 * front.
 */
package app.map.overlay;

import java.text.MessageFormat;

public class TileSourceFactory {
	private static String baseUrl;
	public static TmapTileSource createTmapSource() {
		// Sets maxZoom 19, minZoom 3 and tileSize 512. TileLoader's download task looks for the
		// hd_tile path segment to pick a server variant.
		return new TmapTileSource("Tmap", baseUrl + "1.0.0/hd_tile/{0}/{1}/{2}.png", ".png", 19, 3, 512, 8, 18000);
	}
	
	public static void setBaseUrl(String burl) {
		baseUrl = burl + "/tms/";
	}
	
	public static class TmapTileSource implements TileSource {
		private int maxZoom = 0;
		private int minZoom = 0;
		protected int direction = 0;
		protected int tileSize = 0;
		private String name = "";
		protected String urlTemplate = "";
		protected MapUtils listener = null;
		protected String extension = "";

		public TmapTileSource(String name, String urlTemplate, String extension, int maxZoom, int minZoom, int tileSize, int tileBoostUrl, int tileReleaseUrl) {
			this(name, urlTemplate, extension, maxZoom, minZoom, tileSize, tileBoostUrl, tileReleaseUrl, 0, true);
		}

		public TmapTileSource(String name, String urlTemplate, String extension, int maxZoom, int minZoom, int tileSize, int tileBoostUrl, int tileReleaseUrl, int rightToLeft, boolean isInvertedYTile) {
			this.maxZoom = maxZoom;
			this.tileSize = tileSize;
			this.minZoom = minZoom;
			// A rightToLeft of 0, which the shorter constructor passes, gives the direction 1
			// returned by getYOrientation; any other value gives -1.
			if (rightToLeft == 0) {
				this.direction = 1;
			} else {
				this.direction = -1;
			}
			
			this.urlTemplate = urlTemplate;
			this.extension = extension;
			this.listener = new MapUtils();
			this.name = name;
		}

		@Override
		public MapUtils getProjection() {
			return this.listener;
		}

		@Override
		public int getMinZoom() {
			return this.minZoom;
		}

		@Override
		public String getTileUrl(int column, int row, int zoomLevel) {
			String url = this.urlTemplate;
			if (url == null) {
				return null;
			}
			// The numbers are passed as strings so that MessageFormat inserts their digits without
			// locale grouping: zoom 15, column 27934 and row 12701 give
			// hd_tile/15/27934/12701.png, not 27,934.
			return MessageFormat.format(url, new Object[] { zoomLevel + "", column + "", row + "" });
		}

		@Override
		public int getMaxZoom() {
			return this.maxZoom;
		}

		@Override
		public int getTileSize() {
			return this.tileSize;
		}

		@Override
		public int getYOrientation() {
			return this.direction;
		}

		@Override
		public String getTileLayerName() {
			return this.extension;
		}

		/**
		 * Hash and equality use only name, plus an exact class match in equals, so two sources
		 * with the same name are equal even when their templates differ.
		 */
		@Override
		public int hashCode() {
			int result = 1;
			result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (TmapTileSource.class != obj.getClass()) {
				return false;
			}
			TmapTileSource other = (TmapTileSource) obj;
			if (this.name == null) {
				if (other.name != null) {
					return false;
				}
			} else if (!this.name.equals(other.name)) {
				return false;
			}
			return true;
		}

		@Override
		public void setZoomLevel(int maxZoom) {
			this.minZoom = maxZoom;
		}

		@Override
		public int getZoomLevel() {
			return this.maxZoom;
		}
	}
}
