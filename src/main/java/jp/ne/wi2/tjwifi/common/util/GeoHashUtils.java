/*
 * Encodes latitude and longitude into geohash strings and finds the cells around a given cell.
 * encode halves the longitude and latitude ranges in turn, longitude first, packing each five bits
 * into one base-32 character; decodeBox replays the same halvings from a hash to recover the
 * cell's bounding box. neighbors steps one cell height or width in each direction from that box's
 * centre and re-encodes at the same length.
 */
package jp.ne.wi2.tjwifi.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * GeoHashユーティリティ<br>
 * 緯度経度を GeoHash（base32 の文字列）に変換し、隣接セルを求める。
 */
public final class GeoHashUtils {

    /** 精度の既定値（文字数） */
    public static final int PRECISION = 12;

    /** base32 の文字 */
    private static final char[] BASE_32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();

    /**
     * プライベートコンストラクタ
     */
    private GeoHashUtils() {
        // インスタンス生成させない
    }

    /**
     * 緯度経度を既定の精度（12文字）で GeoHash にする。
     */
    public static String encode(double latitude, double longitude) {
        return encode(latitude, longitude, PRECISION);
    }

    /**
     * 緯度経度を指定の精度（文字数）で GeoHash にする。
     */
    public static String encode(double latitude, double longitude, int precision) {
        double[] latRange = {-90.0, 90.0};
        double[] lngRange = {-180.0, 180.0};
        StringBuilder sb = new StringBuilder(precision);
        // even marks a longitude bit; bit 1 of every hash splits longitude.
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (sb.length() < precision) {
            if (even) {
                double mid = (lngRange[0] + lngRange[1]) / 2;
                if (longitude >= mid) {
                    // The upper half gives a 1 bit, and a value exactly on mid counts as upper.
                    ch = (ch << 1) | 1;
                    lngRange[0] = mid;
                } else {
                    ch = ch << 1;
                    lngRange[1] = mid;
                }
            } else {
                double mid = (latRange[0] + latRange[1]) / 2;
                if (latitude >= mid) {
                    ch = (ch << 1) | 1;
                    latRange[0] = mid;
                } else {
                    ch = ch << 1;
                    latRange[1] = mid;
                }
            }
            even = !even;
            // Five bits make one index from 0 to 31; for (0, 0) the bits are 1, 1, 0, 0, 0, giving
            // 24, the character s.
            if (++bit == 5) {
                sb.append(BASE_32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        return sb.toString();
    }

    /**
     * 隣接する8つのセル（同じ精度）を返す。極を越えるセルは含めない。
     */
    public static Collection<String> neighbors(String geohash) {
        List<String> result = new ArrayList<>();
        // Blank input returns an empty list.
        if (StringUtil.isBlank(geohash)) {
            return result;
        }
        // decodeBox throws IllegalArgumentException for a character outside the alphabet, such as
        // an uppercase letter or a.
        double[] box = decodeBox(geohash);
        double latHeight = box[1] - box[0];
        double lngWidth = box[3] - box[2];
        double centerLat = (box[0] + box[1]) / 2;
        double centerLng = (box[2] + box[3]) / 2;
        for (int dLat = -1; dLat <= 1; dLat++) {
            for (int dLng = -1; dLng <= 1; dLng++) {
                if (dLat == 0 && dLng == 0) {
                    continue;
                }
                // Stepping a full cell from the centre lands in the middle of the adjacent cell,
                // away from its edges.
                double lat = centerLat + dLat * latHeight;
                // Rows beyond a pole are dropped, so a cell on the top edge yields five neighbours
                // instead of eight.
                if (lat > 90.0 || lat < -90.0) {
                    continue;
                }
                double lng = centerLng + dLng * lngWidth;
                // 経度は日付変更線をまたいで回り込む
                if (lng > 180.0) {
                    // e.g. 180.5 becomes -179.5.
                    lng -= 360.0;
                } else if (lng < -180.0) {
                    lng += 360.0;
                }
                // Encoding at the source hash's length gives each neighbour the same precision.
                result.add(encode(lat, lng, geohash.length()));
            }
        }
        return result;
    }

    /**
     * GeoHash のセルの範囲 {南端緯度, 北端緯度, 西端経度, 東端経度} を返す。
     */
    private static double[] decodeBox(String geohash) {
        double[] latRange = {-90.0, 90.0};
        double[] lngRange = {-180.0, 180.0};
        boolean even = true;
        for (char c : geohash.toCharArray()) {
            int value = indexOf(c);
            // Reads each character's five bits from most significant down, the order encode writes
            // them.
            for (int mask = 16; mask > 0; mask >>= 1) {
                double[] range = even ? lngRange : latRange;
                double mid = (range[0] + range[1]) / 2;
                if ((value & mask) != 0) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                even = !even;
            }
        }
        // Order is south, north, west, east, which neighbors indexes directly.
        return new double[] {latRange[0], latRange[1], lngRange[0], lngRange[1]};
    }

    private static int indexOf(char c) {
        // Linear, case-sensitive search through the 32 characters.
        for (int i = 0; i < BASE_32.length; i++) {
            if (BASE_32[i] == c) {
                return i;
            }
        }
        throw new IllegalArgumentException("Invalid geohash character: " + c);
    }
}
