/*
 * Static and instance helpers for map geometry and setup: Mercator conversion between tile
 * coordinates and latitude or longitude, clamping of centre coordinates to a tile range at low
 * zoom or outside a fixed box, great-circle distance, distance text, and meters-to-pixels scaling.
 * initConfig reads an asset properties file once to set the tile and REST base URLs and one
 * SDK-type flag. radiusToPixels ties the instance projection methods to distanceMeters.
 */
package app.map.overlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public class MapUtils {
    static protected boolean isDefaultSdk = false;
    static public boolean isOpSdk = false; //OP SDK
    static public boolean isPickatSdk = false; //PickAt SDK
    private static boolean initialized = false;
    /**
     * Below zoom 4, or for a coordinate outside this longitude and latitude box, the clamp methods
     * apply their tile-based limits.
     */
    private static double lonLimitHigh = 157.5;
    private static double lonLimitLow = 112.5;
    private static double latLimitHigh = 55.776573;
    private static double latLimitLow = 21.943045;
    public static String defaultLabel;
    public static boolean isAuthenticated = false; // set once the key server accepts apiKey
    public static String apiKey;

    public static double clampLatitude(float zoom, double lat) {
        if ((zoom < 4) || ((lat < latLimitLow) || (lat > latLimitHigh))) {
            // Bounds come from tile rows latShift + 1 and latShift + tilesPerAxis - 1, taken as
            // absolute latitudes; at zoom 5 these are rows 17 and 23 of 32, about 11.2 and 61.6
            // degrees, so a latitude of 5 becomes about 11.1801. The variable named latitudeHigh
            // holds the lower bound.
            int tilesPerAxis = (int) Math.pow(2, zoom - 2);
            int latShift = (int) Math.pow(2, zoom - 1);
            double latitudeHigh = Math.abs(MapUtils.tileYToLatitude(zoom, latShift + 1));
            double latitudeLow = Math.abs(MapUtils.tileYToLatitude(zoom, latShift + tilesPerAxis - 1));
            if ((lat < latitudeHigh) || (lat > latitudeLow)) {
                if (lat < latitudeHigh) lat = latitudeHigh + 0.0001;
                else lat = latitudeLow - 0.0001;
            }
        }
        return lat;
    }

    public static double clampLongitude(float zoom, double lon) {
        if ((zoom < 4) || ((lon < lonLimitLow) || (lon > lonLimitHigh))) {
            int tilesPerAxis = (int) Math.pow(2, zoom - 2);
            // Bounds are tile columns 3 * tilesPerAxis + 1 and 4 * tilesPerAxis - 1; at zoom 5
            // those are columns 25 and 31 of 32, or 101.25 and 168.75 degrees, so 170 becomes
            // 168.7499.
            double longitudeHigh = MapUtils.tileXToLongitude(zoom, tilesPerAxis * 3 + 1.0);
            double longitudeLow = MapUtils.tileXToLongitude(zoom, tilesPerAxis * 3 + tilesPerAxis - 1.0);
            if ((lon < longitudeHigh) || (lon > longitudeLow)) {
                if (lon < longitudeHigh) lon = longitudeHigh + 0.0001;
                else lon = longitudeLow - 0.0001;
            }
        }
        return lon;
    }

    /**
     * Shifts by whole half-turns rather than reflecting, so 100 becomes -80 and 200 becomes 20.
     */
    public static double normalizeLatitude(double latitude) {
        while (latitude < -90.0 || latitude > 90.0) {
            if (latitude < 0)
                latitude += 180;
            else
                latitude -= 180;
        }
        return latitude;
    }

    /**
     * Wraps by whole turns, so 190 becomes -170 and -540 becomes -180.
     */
    public static double normalizeLongitude(double longitude) {
        while (longitude < -180.0 || longitude > 180.0) {
            if (longitude < 0)
                longitude += 360;
            else
                longitude -= 360;
        }
        return longitude;
    }

    public static void logMessage(String message) {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Ignored
            }
        }
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371 km, returned in meters; one
     * degree of latitude comes out near 111195 m.
     */
    public static double distanceMeters(double from_latitude, double from_longitude, double to_latitude, double to_longitude) {
        double R = 6371; // km
        double latDist = Math.toRadians(to_latitude - from_latitude);
        double lonDist = Math.toRadians(to_longitude - from_longitude);
        double a = Math.sin(latDist / 2) * Math.sin(latDist / 2)
                + Math.cos(Math.toRadians(from_latitude)) * Math.cos(Math.toRadians(to_latitude))
                * Math.sin(lonDist / 2) * Math.sin(lonDist / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return R * c * 1000;
    }

    public static double distanceBetween(GeoPoint start, GeoPoint end) {
        return MapUtils.distanceMeters(start.getLat(), start.getLon(), end.getLat(), end.getLon());
    }

    /**
     * 250000 gives "250 KM", 12345 gives "12.3 KM", 1500 gives "1.5 KM", 950 gives "0.95 KM", and
     * 900 or less stays in meters, as in "900 M". The number patterns follow the default locale,
     * so the decimal separator can differ.
     */
    public static String formatDistance(int meters) {
        if (meters >= 100000) {
            return String.valueOf(meters / 1000) + " " + "KM";
        } else if (meters >= 10000) {
            return MessageFormat.format("{0,number,#.#} KM", meters / 1000f);
        } else if (meters > 1500) {
            return MessageFormat.format("{0,number,#.#} KM", meters / 1000f);
        } else if (meters > 900) {
            return MessageFormat.format("{0,number,#.##} KM", meters / 1000f);
        } else {
            return String.valueOf(meters) + " " + "M";
        }
    }

    /**
     * Returns the latitude in degrees refer to pixel Y at a given zoom level
     * @param zoom the zoom level to use
     * @param pixel_y the pixel Y to use
     * @return the latitude calculated according to map ref.
     */
    public static double tileYToLatitude(float zoom, double pixel_y) {
        // The sign of pixel_y flips the result, and pixel_y equal to half of tilesPerAxis gives
        // sinh(0), which is the equator.
        double test = Math.atan(((double) ((pixel_y < 0) ? -1 : 1)) * Math.sinh(Math.PI * (1 - 2 * pixel_y / tilesPerAxis(zoom))));
        return test * 180 / Math.PI;
    }

    /**
     * Returns the longitude value refer to pixel X at a given zoom level
     * @param zoom the zoom level to use
     * @param pixel_x the pixel X to use
     * @return the longitude in degrees according to map ref.
     */
    public static double tileXToLongitude(float zoom, double pixel_x) {
        // At zoom 2 there are 4 columns, so x 2 maps to 0 degrees and x 4 to 180.
        return pixel_x / tilesPerAxis(zoom) * 360d - 180d;
    }

    /**
     * Returns the number of tiles depending on zoom_level.
     * @param zoom_level the zoom level to use
     * @return the number of tiles
     */
    public static double tilesPerAxis(float zoom_level) {
        // Zooms less than 0.05 above a whole number count as that whole number, so 3.02 gives 8,
        // while 3.5 gives 2^3.5, about 11.31; negative zooms take the pow path.
        if (zoom_level >= 0 && zoom_level - Math.floor(zoom_level) < 0.05f)
            return 1 << (int) zoom_level;
        return Math.pow(2, zoom_level);
    }


    private static Properties loadConfig(Context ctx) {
        Properties props = null;
        InputStream is = null;
        try {
            AssetManager am = ctx.getAssets();
            is = am.open("properties/config.properties");
            props = new Properties();
            props.load(is);
        } catch (IOException ex) {
            // On a read failure null is returned, and the stream is closed whether or not loading
            // succeeded.
            Log.e("IOException occur", ex.toString());
            props = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                Log.e("IOException occur", ex.toString());
            }
        }
        return props;
    }

    public static void initConfig(Context ctx) {
        if (!initialized) {
            // The flag is set before loading, so a later call never reloads even if this one fails
            // partway.
            initialized = true;

            Properties configuration = loadConfig(ctx);
            String tileUrl = configuration.getProperty("tileUrl");
            String restUrl = configuration.getProperty("restUrl");
            String sdkType = configuration.getProperty("sdkType");
            configuration.getProperty("version");

            TileSourceFactory.setBaseUrl(tileUrl);
            ApiClient.setRestUrl(restUrl);

            // Matching ignores case; any other value, including a missing one, sets the default
            // SDK flag.
            if ("OP".equalsIgnoreCase(sdkType)) {
                isOpSdk = true;
            } else if ("Pickat".equalsIgnoreCase(sdkType)) {
                isPickatSdk = true;
            } else {
                isDefaultSdk = true;
            }
        }
    }

    public double pixelYToLatitude(float zoom, double tileX, double tileY) {
        // Only tileY affects the result; tileX is ignored.
        return Math.atan(Math.sinh(Math.PI * (1 - 2 * tileY / tilesPerAxis(zoom)))) * 180 / Math.PI;
    }

    /**
     * Converts a distance in meters into screen pixels at the given map position.
     */
    public int radiusToPixels(float zoom, double latitude, double longitude, double radiusMeters, float tileSize, int viewWidth) {
        // Position in tile units, where the whole world spans tilesPerAxis(zoom) on each axis.
        double tileX = longitudeToPixelX(zoom, longitude, latitude);
        double tileY = latitudeToPixelY(zoom, longitude, latitude);
        double width = viewWidth;
        // Half the view width in tiles, so the two longitudes below bound the visible width around
        // the given centre. For example a 1080 px width spanning 5400 m gives 0.2 px per meter, so
        // a 500 m radius becomes 100 px, truncated toward zero.
        double halfWidthTiles = width / (tileSize * 2.0);
        // pixels per meter across the view width, scaled by the radius
        return (int) (width / distanceMeters(latitude, pixelXToLongitude(zoom, tileX - halfWidthTiles, tileY), latitude,
                pixelXToLongitude(zoom, tileX + halfWidthTiles, tileY)) * radiusMeters);
    }

    public double pixelXToLongitude(float zoom, double tileX, double tileY) {
        return tileX / tilesPerAxis(zoom) * 360d - 180d;
    }

    public double longitudeToPixelX(float zoom, double longitude, double latitude) {
        // At zoom 1, longitude 0 maps to 1, the middle of a world two tiles wide.
        return (normalizeLongitude(longitude) + 180) / 360 * tilesPerAxis(zoom);
    }

    public double latitudeToPixelY(float zoom, double longitude, double latitude) {
        double lat = normalizeLatitude(latitude);
        double mercator = Math.log(Math.tan(Math.toRadians(lat)) + 1 / Math.cos(Math.toRadians(lat)));
        // the projection diverges at the poles, so fall back to a latitude just short of them
        if (Double.isInfinite(mercator) || Double.isNaN(mercator)) {
            double limit;
            if (lat < 0)
                limit = -89.9;
            else
                limit = 89.9;
            mercator = Math.log(Math.tan(Math.toRadians(limit)) + 1 / Math.cos(Math.toRadians(limit)));
        }
        // Latitude 0 gives mercator 0 and so the vertical middle, tilesPerAxis / 2.
        return (1 - mercator / Math.PI) / 2 * tilesPerAxis(zoom);
    }
}
