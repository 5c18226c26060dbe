/*
 * Turns a latitude/longitude pair into an AddressVo, trying the platform Geocoder first and
 * falling back to an HTTP geocoding endpoint. getFromLocation checks connectivity, then looks in a
 * static cache keyed by coordinates rounded to five decimals. On a miss it asks the Geocoder, and
 * a failed or empty answer leads to getFromLocationByWebApi, which checkWebApiInterval throttles.
 * The web path fetches JSON, parseWebApiResponse builds one Address holding only locality and
 * sublocality, and convertAddressToVo wraps the first Address. Non-null results go into the cache,
 * which all instances share and which is trimmed in insertion order to 1000 entries.
 */
package jp.ne.wi2.tjwifi.service.logic.geolocation.impl;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ContextHolder;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.geolocation.GeolocationLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置情報に関するLogicの実装クラスです。
 */
public class GeolocationLogicImpl extends BaseLogic implements GeolocationLogic {
	/** ログタグ */
	private static final String LOG_TAG = GeolocationLogicImpl.class.getSimpleName();

	/** Google Web APIのエンドポイント */
	public static final String GOOGLE_API_END_POINT = Consts.SERVER_URL + "/maps/api/geocode/json";

	/**
	 * JSON keys that parseWebApiResponse reads from the web geocoding response.
	 */
	private static final String KEY_STATUS = "status";

	private static final String KEY_RESULTS = "results";

	private static final String KEY_ADDRESS_COMPONENTS = "address_components";

	private static final String KEY_LONG_NAME = "long_name";

	private static final String KEY_TYPES = "types";

	/** キャッシュの最大要素数 */
	private static final int CACHE_MAX_COUNT = 1000;

	/** キャッシュマップ */
	private static Map<String, AddressVo> cacheMap = new LinkedHashMap<String, AddressVo>();

	/** Web API前回コール時間 */
	private static long webApiLastRequestTime = -1;

	/** Web APIの実行間隔(ms) : 1分に1回再実行可能とする */
	private static final long WEB_API_INTERVAL = 1 * 60 * 1000;

	@Override
	public AddressVo getFromLocation(String lat, String lng) {
		AddressVo result = null;

		// When offline, null is returned at once, and the cache is neither read nor filled.
		if (BackgroundService.isInternetConnected() == false) {
			return result;
		}

		final double dLat = NumberUtil.toDouble(lat);
		final double dLng = NumberUtil.toDouble(lng);
		// latlng only feeds the debug log; the cache key is built from the rounded doubles
		// instead.
		final String latlng = lat + "," + lng;
		final String cache = createCacheKey(dLat, dLng);

		Log.d(LOG_TAG, String.format("latlng={%s}, cache={%s}", latlng, cache));

		if (cacheMap.containsKey(cache)) {
			result = cacheMap.get(cache);
		} else {
			// If the device has no Geocoder, neither lookup runs, so null is returned and nothing
			// is cached.
			if (Geocoder.isPresent()) {
				final Context context = ContextHolder.getContext();
				final Geocoder coder = new Geocoder(context, Locale.getDefault());
				try {
					// At most one result is requested, so only the first match is ever considered.
					final List<Address> list = coder.getFromLocation(dLat, dLng, 1);
					result = convertAddressToVo(list);
					if (result == null || result.isEmpty()) {
						// Throwing here reuses the catch block, so an empty Geocoder answer takes
						// the same web fallback as a Geocoder I/O failure.
						throw new IOException("Geocoderで取得できなかったので、Google Web APIでリトライします。");
					}
				} catch (IOException e) {
					Log.w(LOG_TAG, "call Google Web API!", e);
					// When the web call is throttled, result keeps the Geocoder value, so an empty
					// AddressVo is still cached below while null is not.
					if (checkWebApiInterval() == true) {
						result = getFromLocationByWebApi(lat, lng);
					}
				}
			}

			// 結果をキャッシュする
			if (result != null) {
				cacheMap.put(cache, result);

				// キャッシュの最大要素数を超えた分の古いデータを削除する
				if (CACHE_MAX_COUNT < cacheMap.size()) {
					// LinkedHashMap iterates in insertion order, so the first entry is the oldest
					// one put. One removal is enough to hold the size at 1000, because each call
					// adds at most one entry.
					Iterator<Map.Entry<String, AddressVo>> i = cacheMap.entrySet().iterator();
					if (i.hasNext()) {
						Map.Entry<String, AddressVo> entry = i.next();
						cacheMap.remove(entry.getKey());
					}
				}
			}
		}

		return result;
	}

	/**
	 * {@link Address} を {@link AddressVo} へ変換します。
	 * 
	 * @param list	{@link Address} のリスト
	 * @return	{@link AddressVo}
	 */
	private AddressVo convertAddressToVo(List<Address> list) {
		// Only the first Address is used; a null or empty list gives null.
		return (list == null || list.isEmpty()) ? null : new AddressVo(list.get(0));
	}

	/**
	 * キャッシュマップに格納するキーを作成します。
	 * 
	 * @param lat	緯度
	 * @param lng	経度
	 * @return	キャッシュマップに格納するキー {緯度,経度}
	 */
	private String createCacheKey(double lat, double lng) {
		// 小数点第5位で四捨五入(精度1m)
		lat = Math.round(lat * 100000.0) / 100000.0;
		// Example: 35.6812345 scales to 3568123.45, rounds to 3568123 and becomes 35.68123, so
		// nearby fixes that round alike share one cache entry.
		lng = Math.round(lng * 100000.0) / 100000.0;
		// The key is formatted with the default locale, so its text, including the decimal
		// separator, follows the device locale.
		return String.format(Locale.getDefault(), "%.5f,%.5f", lat, lng);
	}

	/**
	 * Google Web API が再実行可能かどうかをチェックします。
	 * 
	 * @return	true: 実行可能, false: 実行不可（実行可能時間になっていない）
	 */
	private boolean checkWebApiInterval() {
		boolean result = true;

		final long now = DateUtil.now().getTime();
		// -1 means the web API has never been called, so the first request is always allowed.
		if (webApiLastRequestTime == -1) {
			// 初回はtrue
			webApiLastRequestTime = now;
		} else {
			long diff = now - webApiLastRequestTime;
			// Strictly more than 60000 ms must pass. A call 30 s after the last allowed one is
			// refused; one 61 s later is allowed and resets the timestamp. Refused calls leave the
			// timestamp unchanged.
			if (WEB_API_INTERVAL < diff) {
				// 再実行間隔を超えたのでtrue
				webApiLastRequestTime = now;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Google Web APIを利用して住所情報を取得します。
	 * 
	 * @param lat  緯度
	 * @param lng  経度
	 * @return  住所情報
	 */
	private AddressVo getFromLocationByWebApi(String lat, String lng) {
		AddressVo result = null;
		String finalUrl = GOOGLE_API_END_POINT;

		// 言語選択
		String language = "en";
		Locale locale = Locale.getDefault();
		// Only an exact ja_JP default locale selects "ja"; any other locale, including Japanese
		// without a country, requests English.
		if (Locale.JAPAN.equals(locale)) {
			language = Locale.JAPAN.getLanguage();
		}

		// Web APIを組み立てる
		// 
		// sensor = true            位置センサを利用して取得 Android端末の場合
		// latlng = 緯度,経度       緯度経度指定
		// language = 言語          日本語は「ja」
		finalUrl += String.format("?sensor=true&latlng=%s,%s&language=%s", lat, lng, language);

		// クライアントの準備
		HttpGet httpGet = new HttpGet(finalUrl);
		HttpClient client = new DefaultHttpClient();
		String json = null;

		// リクエスト実行
		try {
			// The handler returns null for any status other than 200, so json stays null and no
			// parsing happens.
			json = client.execute(httpGet, new ResponseHandler<String>() {
				@Override
				public String handleResponse(HttpResponse response) throws IOException {
					String json = null;
					if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
						HttpEntity entity = response.getEntity();
						json = EntityUtils.toString(entity, "UTF-8");
					} else {
						Log.d(LOG_TAG, response.getStatusLine().getStatusCode() + ", " + response.getStatusLine().getReasonPhrase());
					}
					return json;
				}
			});
		} catch (IOException e) {
			Log.d(LOG_TAG, e.getMessage(), e);
		} finally {
			// Runs on both success and failure, releasing the connections of the client created
			// for this single request.
			client.getConnectionManager().shutdown();
		}

		// JSONをパースする
		if (json != null) {
			List<Address> list = parseWebApiResponse(json);
			result = convertAddressToVo(list);
		}

		return result;
	}

	/**
	 * Google Web API のレスポンス結果をパースし、{@link List} の {@link Address} に変換します。
	 * 
	 * @param json	Google Web API のレスポンス結果(JSON文字列)
	 * @return	{@link List} の {@link Address}
	 */
	private List<Address> parseWebApiResponse(String json) {
		// Stays empty when status is not OK or the JSON is malformed, and convertAddressToVo then
		// returns null.
		final List<Address> list = new ArrayList<Address>(1);

		if (json != null) {
			try {
				JSONObject root = new JSONObject(json);

				String status = root.getString(KEY_STATUS);
				if ("OK".equals(status)) {
					String locality = "";
					String sublocality = "";

					// Only the first result is examined; a missing key or an empty array throws
					// JSONException, which is caught below.
					JSONObject results = root.getJSONArray(KEY_RESULTS).getJSONObject(0);
					JSONArray addressComponents = results.getJSONArray(KEY_ADDRESS_COMPONENTS);
					for (int i = 0; i < addressComponents.length(); i++) {
						JSONObject target = addressComponents.getJSONObject(i);
						// types
						JSONArray types = target.getJSONArray(KEY_TYPES);
						for (int j = 0; j < types.length(); j++) {
							// A component may list several types, and a later component with the
							// same type overwrites the earlier value.
							if ("locality".equals(types.getString(j))) {
								locality = target.getString(KEY_LONG_NAME);
							} else if ("sublocality".equals(types.getString(j))) {
								sublocality = target.getString(KEY_LONG_NAME);
							}
						}

						// Scanning stops once both names are non-blank; a name that is never found
						// stays the empty string.
						if (StringUtil.isNotBlank(locality) && StringUtil.isNotBlank(sublocality)) {
							break;
						}
					}
					// Only locality and sublocality are set on the Address built here.
					Address address = new Address(Locale.getDefault());
					address.setLocality(locality);
					address.setSubLocality(sublocality);
					list.add(address);
				}
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}

		return list;
	}
}
