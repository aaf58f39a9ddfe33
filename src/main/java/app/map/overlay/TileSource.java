/*
 * Describes a tile provider: zoom range, projection, tile size, Y orientation, tile URLs, layer
 * name and current zoom.
 */
package app.map.overlay;

public interface TileSource {
	
	int getMaxZoom();
	
	int getMinZoom();
	
	MapUtils getProjection();
	
	int getTileSize();

	int getYOrientation();

	public String getTileUrl(final int tileX, final int tileY,
			final int zoomLevel);

	public String getTileLayerName();

	public void setZoomLevel(int xMaxLevel);

	public int getZoomLevel();

}
