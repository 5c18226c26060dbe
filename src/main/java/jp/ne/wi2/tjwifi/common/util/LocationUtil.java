/*
 * Holds location helpers: conversions between latitude/longitude and map tile indexes, a check of
 * whether an address is in Japan, and a movement check used for nearby content. isJapan prefers
 * the address's own country code, and otherwise falls back to a country code saved in Profile,
 * which counts for one day after it was saved. isPassedDistanceForNearBy compares the current
 * point with the location kept by BackgroundService and reports whether the device has moved at
 * least 200 m.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.location.Location;

import java.util.Date;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo;

/**
 * Location utility.
 */
public final class LocationUtil {

    /**
     * JP_CODE for Geo.
     */
    private static final String JP_CODE = "JP";

    /**
     * LOG_TAG for Geo.
     */
    private static final String LOG_TAG = LocationUtil.class.getSimpleName();


    /**
     * Private Constructor.
     */
    private LocationUtil() {
    }

    /**
     * This is the Web Mercator tile formula and returns the latitude of the tile's top edge; for
     * example, with zoom 1 and y 1, n is 0, so the latitude is 0.
     */
    public static double tile2lat(int y, int zoom) {
        double n = Math.PI - (2.0 * Math.PI * y) / (Math.pow(2.0, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public static double tile2lng(int x, int zoom) {
        // This returns the longitude of the tile's west edge; for example, with zoom 1, x 0 gives
        // -180 and x 1 gives 0.
        return ((double) x / Math.pow(2.0, zoom) * 360.0 - 180);
    }

    public static int lat2tile(double lat, int zoom) {
        // This is the inverse of tile2lat; for example, latitude 0 at zoom 1 gives (1 - 0) / 2 * 2
        // = 1. Because 1 << zoom is an int, zoom must stay at 30 or below.
        return (int) Math.floor((1 - Math.log(Math.tan(Math.toRadians(lat)) + 1 / Math.cos(Math.toRadians(lat))) / Math.PI) / 2 * (1 << zoom));
    }

    public static int lng2tile(double lng, int zoom) {
        // For example, longitude 0 at zoom 1 gives 180 / 360 * 2 = 1; longitude 180 yields 2^zoom,
        // one past the last tile index.
        return (int) Math.floor((lng + 180) / 360 * (1 << zoom));
    }

    /**
     * This is a method to determine whether an address is abroad.
     * @param addressVo address vo
     * @return true/false
     */
    public static boolean isOverseas(final AddressVo addressVo) {
        // Any address that isJapan rejects counts as overseas, including one with no country code
        // and no valid saved code.
        return !isJapan(addressVo);
    }

    /**
     * This is a method to determine whether an address is in japan.
     * @param addressVo address vo
     * @return true/false
     */
    public static boolean isJapan(final AddressVo addressVo) {
        boolean isJapan = false;

        // When the address carries a country code, it alone decides the result; a non-JP code
        // returns false without looking at the saved code.
        if (StringUtil.isNotBlank(addressVo.getCountryCode())) {
            if (JP_CODE.equals(addressVo.getCountryCode())) {
                isJapan = true;
            }
        } else {
            // 有効期限を過ぎたcountrycodeの時は日本圏外と言う事にする。
            String code = Profile.getUdefCountryCodeInNow();
            // countrycodeが保存されてる場合
            if (StringUtil.isNotBlank(code)) {
                // 保存された日付の表示を作成
                final Date codeCreateTime = DateUtil.parseDate(Profile.getUdefCountryCodeSettingLatestDate(), "yyyy-MM-dd'T'HH:mm:ssZ");

                // 保存された日付と現在の日付を比較
                final Date applyDate = DateUtil.addDay(codeCreateTime, 1);
                final Date nowDate = DateUtil.now();

                // The saved code counts for one day after its save time, and the end of that day
                // is included; for example, a code saved at 10:00 holds until 10:00 the next day.
                if (applyDate.compareTo(nowDate) >= 0) {
                    if (JP_CODE.equals(code)) {
                        isJapan = true;
                    }
                }
            }
        }

        return isJapan;
    }

    /**
     * 2点間の距離
     * @param lat1 current latitude
     * @param lon1 current longitude
     * @param lat2 before latitude
     * @param lon2 before longitude
     * @return distance
     */
    public static Double distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        try {
            float[] results = new float[1];
            // The distance in metres is written into results[0]. The call throws
            // IllegalArgumentException when results is too short, and that is turned into a null
            // result.
            Location.distanceBetween(lat1, lon1, lat2, lon2, results);
            if (results.length > 0) {
                return (double) results[0];
            }
        } catch (IllegalArgumentException e) {
            Log.w(LOG_TAG, "距離の計算に失敗しました。", e);
            return null;
        }
        return null;
    }

    /**
     * 1期点目からの経過距離を計算し、200m以上の場合のみtrueを返却する
     * @param lat current lat
     * @param lng current lng
     * @return Boolean
     */
    public static Boolean isPassedDistanceForNearBy(final Double lat, final Double lng) {
        // The result has three states: null means the current position is unusable, true means the
        // device moved at least 200 m or there is no earlier point, and false means it is within
        // 200 m.
        Log.d(LOG_TAG, String.format("isPassedDistanceForNearBy current lat(%s) : lng(%s)", lat, lng));
        // invalid parameter null or 0
        if (NumberUtil.nullToDefault(lat) == 0 || NumberUtil.nullToDefault(lng) == 0) {
            Log.d(LOG_TAG, ("isPassedDistanceForNearBy return null.  (current lat or lng is null.)"));
            return null;
        }
        // 初回（前回の位置がnullの場合）は true で返す。
        LocationDto beforeLocation = BackgroundService.getContentsLocation();
        if (beforeLocation == null) {
            Log.d(LOG_TAG, ("isPassedDistanceForNearBy return true. (before location is null.)"));
            return true;

        }
        // An earlier point with a zero coordinate is treated like a missing earlier point.
        if (NumberUtil.nullToDefault(beforeLocation.getLat()) == 0 || NumberUtil.nullToDefault(beforeLocation.getLng()) == 0) {
            Log.d(LOG_TAG, ("isPassedDistanceForNearBy return true. (before lat or lng is null.)"));
            return true;
        }
        // 距離を計算
        double distance = NumberUtil.nullToDefault(
                distanceBetween(lat, lng,
                        beforeLocation.getLat(), beforeLocation.getLng()));
        // 200m以上であるかどうか
        if (distance >= 200) {
            // For example, 250.3 m, or exactly 200 m, counts as moved.
            Log.d(LOG_TAG, String.format("isPassedDistanceForNearBy return true. (distance is %s.)", distance));
            return true;
        } else {
            Log.d(LOG_TAG, String.format("isPassedDistanceForNearBy return false. (distance is %s.)", distance));
            // For example, 199.9 m counts as not moved.
            return false;
        }
    }
}
