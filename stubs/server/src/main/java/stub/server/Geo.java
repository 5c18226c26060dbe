/*
 * A stand-in for geohash and map-tile helpers, used by the stand-in server (stub.server).
 */
package stub.server;

/** Geohash encoding and tile-to-coordinate conversion. */
public final class Geo {

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private Geo() {
    }

    /** Geohash of a point with the given number of characters. */
    public static String geohash(double lat, double lng, int precision) {
        double[] latR = {-90, 90};
        double[] lngR = {-180, 180};
        StringBuilder sb = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (sb.length() < precision) {
            double[] r = even ? lngR : latR;
            double v = even ? lng : lat;
            double mid = (r[0] + r[1]) / 2;
            if (v >= mid) {
                ch |= 1 << (4 - bit);
                r[0] = mid;
            } else {
                r[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                sb.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return sb.toString();
    }

    /** Latitude of the north edge of tile row y at zoom z (Web Mercator). */
    public static double tileLat(int y, int z) {
        double n = Math.PI - 2 * Math.PI * y / Math.pow(2, z);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** Longitude of the west edge of tile column x at zoom z. */
    public static double tileLng(int x, int z) {
        return x / Math.pow(2, z) * 360.0 - 180;
    }
}
