// Stand-in for the TMap REST server behind TMapData (SK TMap SDK, not served): the key check refuses,
// POI search and reverse geocoding work on the small set of places kept here.
package app.map.overlay;

import android.location.Location;

import java.util.ArrayList;
import java.util.Locale;

public class ApiClient {
    private static String restUrl;

    /** id, name, address (jibun, road), latitude, longitude */
    static final String[][] PLACES = {
            {"1001", "서울역", "서울특별시 중구 봉래동2가 122, 서울특별시 중구 한강대로 405", "37.5547", "126.9707"},
            {"1002", "시청역", "서울특별시 중구 태평로1가 31, 서울특별시 중구 세종대로 110", "37.5657", "126.9769"},
            {"1003", "강남역", "서울특별시 강남구 역삼동 858, 서울특별시 강남구 강남대로 396", "37.4979", "127.0276"},
            {"1004", "르노코리아 부산공장", "부산광역시 강서구 신호동 16-1, 부산광역시 강서구 르노삼성대로 61", "35.0806", "128.8714"},
            {"1005", "르노 서비스센터 성수", "서울특별시 성동구 성수동2가 280, 서울특별시 성동구 성수이로 51", "37.5446", "127.0557"},
            {"1006", "판교역", "경기도 성남시 분당구 백현동 537, 경기도 성남시 분당구 판교역로 160", "37.3948", "127.1112"},
    };

    public interface ApiKeyCallback {
        void onResult(String result);
    }

    public interface ReverseLabelCallback {
        void onReverseLabel(ReverseLabelResult result);
    }

    public interface SearchCallback {
        void onResult(ArrayList<Marker> result);
    }

    /** The reverse-geocoding answer: the full address, jibun and road address separated by a comma. */
    public static class AddressInfo {
        public String strFullAddress;
    }

    public static void setRestUrl(String url) {
        restUrl = url;
    }

    /** The key server's stand-in refuses every key. */
    public static void verifyApiKey(ApiKeyCallback callback) {
        callback.onResult("FAIL");
    }

    public static void requestReverseLabel(GeoPoint point, int zoomLevel, ReverseLabelCallback callback) {
        callback.onReverseLabel(new ReverseLabelResult());
    }

    /** Finds the places whose name holds the keyword. */
    public void search(String keyword, SearchCallback callback) {
        ArrayList<Marker> result = new ArrayList<>();
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        for (String[] place : PLACES) {
            if (!key.isEmpty() && place[1].toLowerCase(Locale.ROOT).contains(key)) {
                result.add(new Marker(place[0], place[1], place[2], place[3], place[4]));
            }
        }
        // The callback runs before search returns, on the caller's thread, unlike a search on the
        // TMap server, which answers later.
        callback.onResult(result);
    }

    /** The address of the nearest place. */
    public AddressInfo reverseGeocoding(double lat, double lon, String addressType) {
        String[] nearest = null;
        float best = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (String[] place : PLACES) {
            Location.distanceBetween(lat, lon, Double.parseDouble(place[3]), Double.parseDouble(place[4]), distance);
            if (distance[0] < best) {
                best = distance[0];
                nearest = place;
            }
        }
        AddressInfo info = new AddressInfo();
        // addressType is not read, and the nearest of the six places answers however far away it
        // is. A real reverse geocoder answers for the point itself.
        info.strFullAddress = nearest[2];
        return info;
    }
}
