/*
 * Checks the map's geometry helpers. It measures the distance between two coordinates and formats
 * distances in metres or kilometres. It converts a point to pixel coordinates at zoom 16 and back
 * again. It also checks the tile URL that a source, built after setting a base URL, gives for that
 * point's tile.
 */
package app.map.overlay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapGeoTest {
    // Seoul City Hall, the map's first center
    private static final double LAT = 37.566474;
    private static final double LON = 126.985022;

    @Test
    public void measuresAndFormatsDistances() {
        // distanceMeters returns metres; dividing by 1000 compares kilometres, within 0.1 of
        // 324.7.
        assertEquals(324.7, MapUtils.distanceMeters(LAT, LON, 35.1796, 129.0756) / 1000, 0.1); // to Busan
        // 500 stays in metres while 150000 is shown as 150 in kilometres, each followed by an
        // upper-case unit.
        assertEquals("500 M", MapUtils.formatDistance(500));
        assertEquals("150 KM", MapUtils.formatDistance(150000));
    }

    @Test
    public void addressesTheTilesOfAPoint() {
        MapUtils mapUtils = new MapUtils();
        assertEquals(55884, (int) mapUtils.longitudeToPixelX(16, LON, LAT));
        assertEquals(25378, (int) mapUtils.latitudeToPixelY(16, LON, LAT));
        // Converting to pixels and back must return the same coordinate within 1e-9, so the pixel
        // conversions are inverses of each other at zoom 16.
        assertEquals(LAT, mapUtils.pixelYToLatitude(16, 0, mapUtils.latitudeToPixelY(16, LON, LAT)), 1e-9);
        assertEquals(LON, mapUtils.pixelXToLongitude(16, mapUtils.longitudeToPixelX(16, LON, LAT), 0), 1e-9);

        // The base URL is set before the source is created, and the expected tile URL starts with
        // it.
        TileSourceFactory.setBaseUrl("http://tiles.test");
        TileSource source = TileSourceFactory.createTmapSource();
        assertEquals(3, source.getMinZoom());
        assertEquals(19, source.getMaxZoom());
        // The pixel values 55884 and 25378 double as the tile column and the flipped row: 65536 -
        // 1 - 25378 = 40157.
        assertEquals(512, source.getTileSize());
        // the TMS rows count from the south: row 2^16 - 1 - 25378
        assertEquals("http://tiles.test/tms/1.0.0/hd_tile/16/55884/40157.png", source.getTileUrl(55884, 40157, 16));
    }
}
