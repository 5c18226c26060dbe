/*
 * Serves the app's map, my-map, recommendation, content, venue and FAQ requests by calling
 * logic-layer classes and turning their value objects into DTOs or result flags. Wi-Fi map zip
 * downloads run on DownloadThread instances held in the static DOWNLOAD_THREAD_MAP keyed by map
 * ID, and they report progress through broadcasts; downloadWifiMap starts one, and
 * downloadWifiMapFinish or cancelWifiMap joins it and removes its entry. My-map saves run on one
 * static MyMapDownloadThread that saveMyMap starts and then joins, so cancelMyMap has to be called
 * from another thread while saveMyMap is blocked. Calls into the recommendation, content, venue
 * and cache logic go through inContext.
 */
package jp.ne.wi2.tjwifi.service.facade.content.impl;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.util.Base64;
import android.util.SparseArray;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.exception.TjwifiRuntimeException;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ContextManager;
import jp.ne.wi2.tjwifi.common.util.ContextRunner;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.LocationUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.ReleaseContentUrlDto;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeMapsFragment;
import jp.ne.wi2.tjwifi.service.facade.base.BaseFacade;
import jp.ne.wi2.tjwifi.service.facade.content.ContentFacade;
import jp.ne.wi2.tjwifi.service.facade.dto.content.ContentThumbnailDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.RecommendationDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.RecommendationListDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.TileImageDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapApDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapApListDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapAreaDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapAreaListDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapFileNotifyDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapFileResultDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.ZoomLevelDto;
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor;
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl;
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.cache.impl.CacheLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.content.ContentLogic;
import jp.ne.wi2.tjwifi.service.logic.content.impl.ContentLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.recommendation.RecommendationLogic;
import jp.ne.wi2.tjwifi.service.logic.recommendation.impl.RecommendationLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.venue.impl.VenueLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.DownloadVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.VenueDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.RecommendationVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.MyMapLumpVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.MyMapPlaceVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapApListVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapApVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapFileVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapLumpVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapPlaceVo;
import jp.ne.wi2.tjwifi.service.logic.wifimap.WifiMapLogic;
import jp.ne.wi2.tjwifi.service.logic.wifimap.impl.WifiMapLogicImpl;

/**
 * コンテンツ系Facade実装クラス.
 *
 */
public class ContentFacadeImpl extends BaseFacade implements ContentFacade {

	private static final String LOG_TAG = "ContentFacadeImpl";

	/**
	 * ダウンロードスレッド
	 */
	private static final ConcurrentMap<String, DownloadThread> DOWNLOAD_THREAD_MAP = new ConcurrentHashMap<>();

	/**
	 * マイマップダウンロードスレッド
	 */
	private static MyMapDownloadThread downloadMyMapThread;

	/**
	 * コンストラクタ.
	 *
	 * @param context Context
	 */
	public ContentFacadeImpl(Context context) {
		super(context);
	}

	/**
	 * Online, APs come from the map AP API, which is given only the limit bounds, so the view
	 * bounds are not used; offline, the local store is queried with both sets of bounds.
	 * Broadcasts under readPinProgress send 2 before the API call, 3 after it, 4 after conversion
	 * and 5 at the end, so the offline path sends only 5.
	 */
	@Override
	public WifiMapApListDto getWifiMapAp(String mapLatTop, String mapLatBottom, String mapLngLeft, String mapLngRight,
			String mapLatLimitTop, String mapLatLimitBottom,
			String mapLngLimitLeft, String mapLngLimitRight) {

		List<WifiMapApDto> wifiMapApDtos = new ArrayList<>();

		if (BackgroundService.isInternetConnected()) {
			Intent intent = new Intent(HomeMapsFragment.DISPLAY_READ_PIN_PROGRESS_ACTION);
			intent.putExtra("readPinProgress", 2);
			TjwifiApp.getContext().sendBroadcast(intent);

			WifiMapApListVo wifiMapApListVo = new ApiAccessorImpl().callMapAp("00000", "5", mapLatLimitTop, mapLatLimitBottom, mapLngLimitLeft, mapLngLimitRight);

			// APデータ取得
			intent.removeExtra("readPinProgress");
			// The same Intent is reused for each stage, and its extra is replaced before each
			// broadcast so receivers see only the current stage value.
			intent.putExtra("readPinProgress", 3);
			TjwifiApp.getContext().sendBroadcast(intent);
			for (WifiMapApVo wifiMapApVo : wifiMapApListVo.getWifiMapApVos()) {
				wifiMapApDtos.add(convertWiFiMapApVoToDto(wifiMapApVo));
			}
			intent.removeExtra("readPinProgress");
			intent.putExtra("readPinProgress", 4);
			TjwifiApp.getContext().sendBroadcast(intent);

		} else {
			List<WifiMapApVo> wifiMapApVos = new WifiMapLogicImpl().getAp(mapLatTop, mapLatBottom, mapLngLeft, mapLngRight, mapLatLimitTop, mapLatLimitBottom, mapLngLimitLeft, mapLngLimitRight);

			// APデータ取得
			for (WifiMapApVo wifiMapApVo : wifiMapApVos) {
				wifiMapApDtos.add(convertWiFiMapApVoToDto(wifiMapApVo));
			}
		}

		// AP表示に伴う進捗バーを終了する。
		Intent intent = new Intent(HomeMapsFragment.DISPLAY_READ_PIN_PROGRESS_ACTION);
		intent.putExtra("readPinProgress", 5);
		TjwifiApp.getContext().sendBroadcast(intent);

		return new WifiMapApListDto(wifiMapApDtos);
	}

	/**
	 * マップエリアを取得します.
	 *
	 * @return マップエリアリスト
	 */
	@Override
	public WifiMapAreaListDto getWifiMapArea() {
		// My-map data is read first and merged into the Wi-Fi map lump by convertVoToDto, so a
		// single list holds both kinds of area.
		WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();

		// マイマップ情報を取得して統合
		MyMapLumpVo myMapLumpVo = wifiMapLogic.getMyMapLump();

		// WifiMapLumpVo取得して転送オブジェクトに変換して返す
		WifiMapLumpVo wifiMapLumpVo = wifiMapLogic.getWifiMapLump();
		return convertVoToDto(wifiMapLumpVo, myMapLumpVo);
	}

	/**
	 * ＷｉＦｉマップの存在確認を行う.
	 *
	 * @param landmarkName 地名
	 * @param contents     表示名
	 * @return 結果
	 */
	@Override
	public boolean checkWifiMapExistence(String landmarkName, String contents) {
		return new WifiMapLogicImpl().checkWifiMapExistence(landmarkName, contents);
	}

	/**
	 * ＷｉＦｉマップのダウンロードを開始します.
	 *
	 * @param mapId マップID
	 * @return WifiMapFileResultDto
	 */
	@Override
	public WifiMapFileResultDto downloadWifiMap(String mapId) {
		// Results are "0" with "internetNotConnected" when offline, "0" with null when either
		// directory is unavailable, and "1" once a thread has started. The outcome of the download
		// itself arrives later through broadcasts.
		if (!BackgroundService.isInternetConnected()) {
			// インターネット未接続
			return new WifiMapFileResultDto("0", "internetNotConnected");
		}

		WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();
		File downloadDir = wifiMapLogic.getDownloadDir();
		File mapFileDir = wifiMapLogic.getMapFiledDir();
		if (downloadDir == null || mapFileDir == null) {
			return new WifiMapFileResultDto("0", null);
		}

		// A repeated request for the same map ID cancels and joins the earlier thread before the
		// status update, so the old thread has stopped writing the same zip before a new one opens
		// it.
		DownloadThread downloadThread = DOWNLOAD_THREAD_MAP.get(mapId);

		// 同じ地名のものがダウンロード中の場合は、処理を中断
		if (downloadThread != null) {
			downloadThread.cancel();
			try {
				downloadThread.join();
			} catch (InterruptedException e) {
				throw new TjwifiRuntimeException(e);
			}
		}

		// ＤＢ上ステータスを更新
		wifiMapLogic.execUpdateDownloadStatusToDownloading(mapId);

		// 新規でダウンロード開始
		downloadThread = new DownloadThread(TjwifiApp.getContext(), mapId, downloadDir);
		// The thread is started before it is put into the map. Later calls find it there until
		// downloadWifiMapFinish or cancelWifiMap removes it.
		downloadThread.start();
		DOWNLOAD_THREAD_MAP.put(mapId, downloadThread);
		return new WifiMapFileResultDto("1", null);
	}

	/**
	 * ＷｉＦｉマップのダウンロードを完了を待ちます.
	 *
	 * @param mapId マップID
	 */
	@Override
	public void downloadWifiMapFinish(String mapId) {

		// Blocks the caller until the thread has finished both the transfer and the uncompression
		// step, then removes the entry. An unknown or already removed ID returns at once.
		DownloadThread downloadThread = DOWNLOAD_THREAD_MAP.get(mapId);

		if (downloadThread == null) {
			return;
		}

		try {
			downloadThread.join();
		} catch (InterruptedException e) {
			throw new TjwifiRuntimeException(e);
		}
		DOWNLOAD_THREAD_MAP.remove(mapId);
	}

	/**
	 * ＷｉＦｉマップのを削除します.
	 *
	 * @param mapId マップID
	 * @return WifiMapFileResultDto
	 */
	@Override
	public WifiMapFileResultDto deleteWifiMap(String mapId) {
		// The flag is "1" for every call, whatever the logic layer did.
		new WifiMapLogicImpl().execDeleteWifiMap(mapId);
		return new WifiMapFileResultDto("1", null);
	}

	/**
	 * マイマップデータを削除します.
	 *
	 * @param placeId 場所ID
	 * @return WifiMapFileResultDto
	 */
	@Override
	public WifiMapFileResultDto deleteMyMap(String placeId) {
		new WifiMapLogicImpl().execDeleteMyMap(placeId);
		return new WifiMapFileResultDto("1", null);
	}

	/**
	 * ＷｉＦｉマップのダウンロード中のキャンセルします.
	 *
	 * @param mapId マップID
	 * @return WifiMapFileResultDto
	 */
	@Override
	public WifiMapFileResultDto cancelWifiMap(String mapId) {

		// Works whether or not a thread is registered. A running thread is cancelled and joined
		// first, so execCancelWifiMap runs only after the thread has stopped touching the files.
		// The result is "1" on every path that returns normally.
		DownloadThread downloadThread = DOWNLOAD_THREAD_MAP.get(mapId);

		if (downloadThread != null) {
			downloadThread.cancel();
			try {
				downloadThread.join();
			} catch (InterruptedException e) {
				throw new TjwifiRuntimeException(e);
			}
			DOWNLOAD_THREAD_MAP.remove(mapId);
		}

		WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();
		wifiMapLogic.execCancelWifiMap(mapId);

		return new WifiMapFileResultDto("1", null);
	}

	/**
	 * タイル画像のデータを取得します.
	 *
	 * @param mapFilePath マップファイルパス
	 * @param zoomLevel   ズームレベル
	 * @param tileKey     タイルキー
	 * @return TileImageDto
	 */
	@Override
	public TileImageDto getTileImage(String mapFilePath, String zoomLevel, String tileKey) {
		WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();
		String tileImageBase64 = wifiMapLogic.getTileImage(mapFilePath, zoomLevel, tileKey);
		// The result is "1" when the logic layer returned a non-blank Base64 string, otherwise
		// "0", with the string passed through either way.
		String result = StringUtil.isNotBlank(tileImageBase64) ? "1" : "0";
		return new TileImageDto(result, tileImageBase64);
	}

	/**
	 * サスペンド後ダウンロード中断の地図を消す.
	 */
	@Override
	public void eraseSuspendedDownloadMaps() {
		// The key set is handed over directly, so it names every map ID that still has a
		// registered thread, finished ones included if downloadWifiMapFinish has not yet removed
		// them.
		new WifiMapLogicImpl().execDeleteWifiMapsWhenDownloadSuspended(DOWNLOAD_THREAD_MAP.keySet());
	}

	/**
	 * WifiMapLumpVoの内容を転送オブジェクトに変換します.
	 *
	 * @param wifiMapLumpVo WifiMapLumpVo
	 * @param myMapLumpVo   myMapLumpVo
	 * @return ＷｉＦｉマップエリア群転送オブジェクト
	 */
	private WifiMapAreaListDto convertVoToDto(WifiMapLumpVo wifiMapLumpVo, MyMapLumpVo myMapLumpVo) {

		// ＷｉＦｉマップ情報とマイマップ情報を統合
		wifiMapLumpVo.addAll(myMapLumpVo);

		// DTOリストに変換
		List<WifiMapAreaDto> wifiMapAreaDtos = new ArrayList<>();

		// ファイル情報をMap化
		Map<String, WifiMapFileVo> mapFileData = new HashMap<>();
		// File records are indexed by map ID. If two records share an ID, the later one in the
		// list replaces the earlier one.
		for (WifiMapFileVo wifiMapFileVo : wifiMapLumpVo.getWifiMapFileVos()) {
			mapFileData.put(wifiMapFileVo.getMapId(), wifiMapFileVo);
		}

		// ここでＷｉＦｉマップの一覧とダウンロード状態の集計を行う。
		for (WifiMapPlaceVo wifiMapPlaceVo : wifiMapLumpVo.getWifiMapPlaceVos()) {

			// 個別ファイルの情報を付加
			String mapFileSize = null;
			String mapFileDownloadSize = null;
			String mapFileLastReceptionTimestamp = null;
			String mapFileDownloadStatus = null;
			List<String> landmarks = null;

			// A direct map ID match is tried first. Places without one fall through to the
			// landmark search below.
			if (mapFileData.containsKey(wifiMapPlaceVo.getMapId())) {
				WifiMapFileVo targetFileVo = mapFileData.get(wifiMapPlaceVo.getMapId());
				mapFileSize = targetFileVo.getMapFileSize();
				mapFileDownloadSize = targetFileVo.getMapFileDownloadSize();
				mapFileLastReceptionTimestamp = targetFileVo.getMapFileLastReceptionTimestamp();
				mapFileDownloadStatus = targetFileVo.getMapFileDownloadStatus();
				landmarks = targetFileVo.getLandmarks();
			} else {
				// The break leaves only the landmark loop, so scanning goes on over the remaining
				// files, and a later file that lists the same landmark overwrites the values found
				// earlier. Iteration follows HashMap order.
				for (WifiMapFileVo targetFileVo : mapFileData.values()) {

					// ファイルの一覧がない場合もあるので、次点としてランドマークを検索
					for (String targetLandmark : targetFileVo.getLandmarks()) {
						if (wifiMapPlaceVo.getMapId().equals(targetLandmark)) {
							mapFileSize = targetFileVo.getMapFileSize();
							mapFileDownloadSize = targetFileVo.getMapFileDownloadSize();
							mapFileLastReceptionTimestamp = targetFileVo.getMapFileLastReceptionTimestamp();
							mapFileDownloadStatus = targetFileVo.getMapFileDownloadStatus();
							landmarks = targetFileVo.getLandmarks();
							break;
						}
					}
				}
			}

			// A place with no direct or landmark match keeps null for all five file fields.
			WifiMapAreaDto wifiMapAreaDto = new WifiMapAreaDto(
					wifiMapPlaceVo.getMapId(),
					wifiMapPlaceVo.getPlaceName(),
					wifiMapPlaceVo.getPlaceType(),
					wifiMapPlaceVo.getIconFilePath(),
					wifiMapPlaceVo.getMapCenterLat(),
					wifiMapPlaceVo.getMapCenterLng(),
					mapFileSize,
					mapFileDownloadSize,
					mapFileLastReceptionTimestamp,
					mapFileDownloadStatus,
					landmarks
			);

			// DTOリストに追加
			wifiMapAreaDtos.add(wifiMapAreaDto);
		}

		return new WifiMapAreaListDto(wifiMapAreaDtos);
	}

	/**
	 * WifiMapApVoを転送オブジェクトに変換します.
	 *
	 * @param wifiMapApVo WifiMapApVo
	 * @return WifiMapApDto
	 */
	private WifiMapApDto convertWiFiMapApVoToDto(WifiMapApVo wifiMapApVo) {
		// The marker type is always WIFI here, whichever path supplied the AP.
		return new WifiMapApDto(
				wifiMapApVo.getApid(),
				wifiMapApVo.getLat(),
				wifiMapApVo.getLng(),
				wifiMapApVo.getAreaName(),
				Type.MapMarkerType.WIFI.getValue(),
				wifiMapApVo.getSsids()
		);
	}

	/**
	 * マイマップ状態列挙型.
	 */
	private enum DownloadStatus {
		/**
		 * none
		 */
		NONE,
		/**
		 * AP downloading
		 */
		AP_DOWNLOADING,
		/**
		 * タイルダウンロード中
		 */
		TILE_DOWNLOADING,
		/**
		 * 完了
		 */
		COMPLETE,
		/**
		 * error
		 */
		ERROR,
		/**
		 * 中断
		 */
		CANCEL;
	}

	/**
	 * マイマップ用ダウンロードスレッド.
	 */
	private static class MyMapDownloadThread extends Thread {
		/**
		 * ズームレベル17
		 */
		private static final int ZOOM_LEVEL17 = 17;
		/**
		 * 左上緯度
		 */
		private final String latTop;
		/**
		 * 左下緯度
		 */
		private final String latBottom;
		/**
		 * 左下経度
		 */
		private final String lngLeft;
		/**
		 * 右下経度
		 */
		private final String lngRight;
		/**
		 * マイマップ名
		 */
		private final String name;
		/**
		 * 中央緯度(保存座標)
		 */
		private final String latCenter;
		/**
		 * 中央経度(保存座標)
		 */
		private final String lngCenter;
		/**
		 * ダウンロードタイムスタンプ
		 */
		private long downloadStartTime;
		/**
		 * ダウンロード状態
		 */
		private DownloadStatus downloadStatus;
		/**
		 * ロックオブジェクト
		 */
		private final Object sysncObject = new Object();

		/**
		 * コンストラクタ.
		 *
		 * @param latTop    左上緯度
		 * @param latBottom 左下緯度
		 * @param lngLeft   左下経度
		 * @param lngRight  右下経度
		 * @param name      マイマップ名
		 * @param latCenter 中央緯度(保存座標)
		 * @param lngCenter 中央経度(保存座標)
		 * @param context   context
		 */
		public MyMapDownloadThread(String latTop, String latBottom, String lngLeft,
								   String lngRight, String name, String latCenter,
								   String lngCenter, Context context) {
			this.latTop = latTop;
			this.latBottom = latBottom;
			this.lngLeft = lngLeft;
			this.lngRight = lngRight;
			this.name = name;
			this.latCenter = latCenter;
			this.lngCenter = lngCenter;
			// The thread starts at NONE. cancel has no effect in that state until run sets
			// AP_DOWNLOADING.
			downloadStatus = DownloadStatus.NONE;
		}

		@Override
		public void run() {
			// The start time is taken here so the logged elapsed time covers both the AP fetch and
			// the tile download.
			downloadStartTime = System.nanoTime();

			WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();
			ApiAccessor apiAccessor = new ApiAccessorImpl();

			// AP取得
			downloadStatus = DownloadStatus.AP_DOWNLOADING;
			// コンテンツIDを発番する
			String mapId = wifiMapLogic.getNextMapId();

			// APIからAP情報を取得
			WifiMapApListVo wifiMapApListVo = apiAccessor.callMapAp("00000", "5", latTop, latBottom, lngLeft, lngRight);

			// A cancel that arrives during the API call ends the run before registerAp, so no
			// cleanup call is made on this path.
			if (downloadStatus == DownloadStatus.CANCEL) {
				return;
			}

			// A failed API result only sets ERROR. saveMyMap then sees a status other than
			// COMPLETE or CANCEL and returns false.
			if (wifiMapApListVo.isSuccess()) {
				// AP情報をDB登録
				wifiMapLogic.registerAp(mapId, wifiMapApListVo.getWifiMapApVos());

				// The check and the switch to TILE_DOWNLOADING share cancel's lock. A cancel
				// either lands first, and the registered APs are deleted here, or lands afterwards
				// and is seen by the tile loops.
				synchronized (sysncObject) {
					// キャンセルで待ちに入った場合は、ここで処理を終了させる
					if (downloadStatus == DownloadStatus.CANCEL) {
						wifiMapLogic.execDeleteWifiMapWhenErrorOccurred(mapId);
						return;
					}
					downloadStatus = DownloadStatus.TILE_DOWNLOADING;
				}
				// The return value is ignored because the outcome is carried in downloadStatus,
				// which saveMyMap reads after join.
				saveMyMapTiles(mapId, name, latCenter, lngCenter);
			} else {
				downloadStatus = DownloadStatus.ERROR;
			}
		}

		/**
		 * マイマップタイル保存.
		 *
		 * @param mapId     マップID
		 * @param mapName   マップ名
		 * @param latCenter 中央緯度
		 * @param lngCenter 中央経度
		 * @return 結果
		 */
		public boolean saveMyMapTiles(String mapId, String mapName, String latCenter, String lngCenter) {

			WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();

			// The arrays hold the X and Y tile offsets per zoom level. With {-1, 0, 1} for both, a
			// 3x3 block of nine tiles around the center is fetched.
			SparseArray<int[]> startX = new SparseArray<>();
			SparseArray<int[]> endY = new SparseArray<>();

			startX.put(ZOOM_LEVEL17, new int[]{-1, 0, 1});
			endY.put(ZOOM_LEVEL17, new int[]{-1, 0, 1});

			// Only zoom 17 is iterated, so the SparseArray lookups below always use key 17.
			for (int zoomLevel : new int[]{ZOOM_LEVEL17}) {
				// Each loop level checks the status again, so a cancel from another thread stops
				// the fetch at the next tile boundary.
				if (downloadStatus == DownloadStatus.CANCEL || downloadStatus == DownloadStatus.ERROR) {
					break;
				}

				// 中心位置の計算
				int centerX = LocationUtil.lng2tile(NumberUtil.toDouble(lngCenter), zoomLevel);
				int centerY = LocationUtil.lat2tile(NumberUtil.toDouble(latCenter), zoomLevel);

				// Example: a center tile of x=1000, y=2000 yields requests for x 999..1001 crossed
				// with y 1999..2001, nine calls in all.
				for (int offsetX : startX.get(zoomLevel)) {
					if (downloadStatus == DownloadStatus.CANCEL || downloadStatus == DownloadStatus.ERROR) {
						break;
					}
					for (int offsetY : endY.get(zoomLevel)) {
						if (downloadStatus == DownloadStatus.CANCEL || downloadStatus == DownloadStatus.ERROR) {
							break;
						}
						String zoom = String.valueOf(zoomLevel);
						String xValue = String.valueOf(centerX + offsetX);
						String yValue = String.valueOf(centerY + offsetY);
						// One failed tile marks the whole download as ERROR. The break ends the Y
						// loop, and the status checks end the outer loops.
						if (!wifiMapLogic.getMapQuestData(mapId, xValue, yValue, zoom)) {
							downloadStatus = DownloadStatus.ERROR;
							break;
						}
					}
				}
			}

			// The final decision is made under the lock, so a cancel arriving now either turns the
			// result into CANCEL or finds COMPLETE and does nothing.
			synchronized (sysncObject) {
				if (downloadStatus == DownloadStatus.CANCEL || downloadStatus == DownloadStatus.ERROR) {
					wifiMapLogic.execDeleteWifiMapWhenErrorOccurred(mapId);
					// Both failure paths delete the partial map first. A cancel then returns true
					// and an error returns false.
					if (downloadStatus == DownloadStatus.CANCEL) {
						return true;
					}
					return false;
				}

				// COMPLETE is set before the save, still inside the lock, so no cancel can
				// interrupt saveMyMapData or the size lookup.
				downloadStatus = DownloadStatus.COMPLETE;
				// The offset arrays are stored with the map so its record matches the tile grid
				// that was fetched.
				wifiMapLogic.saveMyMapData(mapId, lngCenter, latCenter, mapName, startX, endY);
				long mbtilesSize = wifiMapLogic.getMbtilesSize(mapId);
				logMapDownloaded(downloadStartTime, mbtilesSize);
				return true;
			}
		}

		/**
		 * cancel.
		 */
		public void cancel() {
			synchronized (sysncObject) {
				// Any status other than COMPLETE and NONE becomes CANCEL, ERROR included. An idle
				// or finished thread is left unchanged.
				if (downloadStatus != DownloadStatus.COMPLETE && downloadStatus != DownloadStatus.NONE) {
					downloadStatus = DownloadStatus.CANCEL;
				}
			}

		}

		/**
		 * ステータスを取得します.
		 *
		 * @return download status
		 */
		public DownloadStatus getStatus() {
			// Read by saveMyMap and cancelMyMap after join, when run has already ended.
			return downloadStatus;
		}

		/**
		 * リソースを解放.
		 */
		public void refresh() {
			// Resetting to NONE means any later cancel on this instance is ignored.
			downloadStatus = DownloadStatus.NONE;
		}

	}

	/**
	 * ダウンロードスレッド.
	 */
	private static class DownloadThread extends Thread {
		/**
		 * Set by cancel from another thread, checked once per chunk, and passed to
		 * execDownloadWifiMap so the uncompression step can see a cancel too.
		 */
		private final AtomicBoolean canceled = new AtomicBoolean(false);
		private final Context context;
		private final String mapId;
		private final File downloadDir;
		/**
		 * Set when run starts and used only to compute the elapsed time that is logged.
		 */
		private long downloadStartTime;

		public DownloadThread(Context context, String mapId, File downloadDir) {
			this.context = context;
			this.mapId = mapId;
			this.downloadDir = downloadDir;
			downloadStartTime = 0L;
		}

		/**
		 * The two protocol branches are identical apart from the connection class. Each streams
		 * the zip to a file, reports progress, and on full success hands the file to the logic
		 * layer for uncompression.
		 */
		@Override
		@SuppressFBWarnings(value = {"REC_CATCH_EXCEPTION", "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE"})
		public void run() {
			downloadStartTime = System.nanoTime();
			HttpURLConnection connection = null;
			HttpsURLConnection ssConnection = null;
			InputStream in = null;
			OutputStream out = null;

			try {

				// Example: map ID "123" is fetched from MAP_DOWNLOAD_URL + "123.zip" and written
				// to downloadDir/123.zip, overwriting any earlier file of that name.
				String filename = mapId + ".zip";
				String url = Consts.MAP_DOWNLOAD_URL + filename;
				File targetFile = new File(downloadDir, filename);

				URL downloadUrl = new URL(url);
				if ("https".equals(downloadUrl.getProtocol())) {
					ssConnection = (HttpsURLConnection) downloadUrl.openConnection();
					ssConnection.connect();

					// コンテンツ長を取得
					final int contentLength = ssConnection.getContentLength();
					in = new BufferedInputStream(downloadUrl.openStream());
					out = new FileOutputStream(targetFile);

					// Data is copied in 64 KiB chunks, and the read count of each chunk bounds the
					// write.
					final byte[] buf = new byte[65536];
					int cntRead;
					long cntTotal = 0;

					long nextProgressEventTime = 0L;

					// The cancel check comes after each read and before the write, so the chunk
					// just read is dropped and the loop ends.
					while ((cntRead = in.read(buf, 0, buf.length)) != -1) {
						if (canceled.get()) {
							break;
						}
						out.write(buf, 0, cntRead);
						cntTotal += cntRead;

						// 進捗イベントを送信
						final long currentTime = System.currentTimeMillis();
						// nextProgressEventTime starts at 0, so the first chunk always sends
						// status "2". After that, at most one event goes out per 4200 ms of
						// wall-clock time.
						if (currentTime - nextProgressEventTime > 4200) {
							notifyFileProgress(contentLength, (int) cntTotal, "2");
							nextProgressEventTime = currentTime;
						}
					}
					// Flushed before the file is handed on, so the uncompression step reads every
					// byte that was received.
					out.flush();

					// 全て読み込んだ場合
					if (!canceled.get()) {

						// Status "3" follows a complete transfer, and the DB status moves to
						// uncompressing before execDownloadWifiMap runs. Status "4" is sent only
						// if no cancel happened during that step.
						notifyFileProgress(contentLength, (int) cntTotal, "3");
						logMapDownloaded(downloadStartTime, contentLength);
						WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();
						wifiMapLogic.execUpdateDownloadStatusToUncompressing(mapId);
						wifiMapLogic.execDownloadWifiMap(mapId, targetFile, canceled);
						if (!canceled.get()) {
							notifyFileProgress(contentLength, (int) cntTotal, "4");
						}
					} else {
						// The stream is closed and nulled before the delete so the file is not
						// held open, and so the finally block does not close it again.
						out.close();
						out = null;
						targetFile.delete();
					}
				} else {
					// Same sequence as the https branch, using a plain HttpURLConnection.
					connection = (HttpURLConnection) downloadUrl.openConnection();
					connection.connect();

					// コンテンツ長を取得
					final int contentLength = connection.getContentLength();
					in = new BufferedInputStream(downloadUrl.openStream());
					out = new FileOutputStream(targetFile);

					final byte[] buf = new byte[65536];
					int cntRead;
					long cntTotal = 0;

					long nextProgressEventTime = 0L;

					while ((cntRead = in.read(buf, 0, buf.length)) != -1) {
						if (canceled.get()) {
							break;
						}
						out.write(buf, 0, cntRead);
						cntTotal += cntRead;

						// 進捗イベントを送信
						final long currentTime = System.currentTimeMillis();
						if (currentTime - nextProgressEventTime > 4200) {
							notifyFileProgress(contentLength, (int) cntTotal, "2");
							nextProgressEventTime = currentTime;
						}
					}
					out.flush();

					// 全て読み込んだ場合
					if (!canceled.get()) {

						notifyFileProgress(contentLength, (int) cntTotal, "3");
						logMapDownloaded(downloadStartTime, contentLength);
						WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();
						wifiMapLogic.execUpdateDownloadStatusToUncompressing(mapId);
						wifiMapLogic.execDownloadWifiMap(mapId, targetFile, canceled);
						if (!canceled.get()) {
							notifyFileProgress(contentLength, (int) cntTotal, "4");
						}
					} else {
						out.close();
						out = null;
						targetFile.delete();
					}
				}

			} catch (Exception e) {
				// Any exception in either branch, including a bad URL, sends status "9" with zero
				// lengths and removes the map's data through the logic layer.
				Log.e(LOG_TAG, e.getMessage(), e);
				notifyFileProgress(0, 0, "9");
				WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();
				wifiMapLogic.execDeleteWifiMapWhenErrorOccurred(mapId);
			} finally {

				// At most one of the two connections is non-null. The streams are closed
				// separately so one failed close does not skip the other.
				if (connection != null) {
					connection.disconnect();
				}

				if (ssConnection != null) {
					ssConnection.disconnect();
				}

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Log.e(LOG_TAG, e.getMessage(), e);
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e(LOG_TAG, e.getMessage(), e);
					}
				}
			}
		}

		/**
		 * Only raises the flag. The thread stops at its next chunk boundary or when the logic
		 * layer checks the flag, which is why callers join after this.
		 */
		public void cancel() {
			canceled.set(true);
		}

		/**
		 * Lengths are sent as decimal strings in a WifiMapFileNotifyDto under the extra "file",
		 * using the context given to the constructor.
		 */
		private void notifyFileProgress(int conLength, int readCount, String status) {
			WifiMapFileNotifyDto dto = new WifiMapFileNotifyDto(mapId,
					String.valueOf(conLength),
					String.valueOf(readCount),
					status
			);

			Intent intent = new Intent(ContentFacade.ACTION_FILE_UPDATED);
			intent.putExtra("file", dto);
			context.sendBroadcast(intent);
		}

	}

	private static void logMapDownloaded(long downloadStartTime, long sizeBytes) {
		// Elapsed time comes from the nanoTime difference, so wall-clock changes during the
		// download do not affect it.
		double elapsedTime = DateUtil.formatElapsedTime(System.nanoTime() - downloadStartTime);
		WifiInfo wifiInfo = WifiUtil.getConnectionInfo(WifiUtil.getWifiManager(TjwifiApp.getContext()));
		// Integer division truncates. For example, 5,000,000 bytes gives 4882 KB, and an unknown
		// content length of -1 gives 0.
		long sizeKb = sizeBytes / 1024;
		Bundle params = new Bundle();
		// WifiUtil gives no info when the map comes over mobile data.
		params.putString("bssid", wifiInfo != null ? wifiInfo.getBSSID() : null);
		params.putDouble("elapsed_time", elapsedTime);
		params.putLong("map_size", sizeKb);
	}

	/**
	 * Each call replaces the static thread reference, which cancelMyMap uses. The caller blocks in
	 * join until the whole my-map download ends.
	 */
	@SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
	@Override
	public boolean saveMyMap(String name,
							 String latLimitTop, String latLimitBottom, String latLimitLeft, String latLimitRight,
							 String centerLat, String centerLng) {
		try {
			// ダウンロードスレッド起動
			downloadMyMapThread = new MyMapDownloadThread(latLimitTop, latLimitBottom, latLimitLeft,
					latLimitRight, name, centerLat, centerLng, TjwifiApp.getContext());
			downloadMyMapThread.start();

			// スレッド待ち
			try {
				downloadMyMapThread.join();
			} catch (InterruptedException e) {
				throw new TjwifiRuntimeException(e);
			}

			// マイマップ状態によって処理分岐
			if (downloadMyMapThread.getStatus() == DownloadStatus.COMPLETE) {
				return true;

			} else if (downloadMyMapThread.getStatus() == DownloadStatus.CANCEL) {
				// キャンセルの場合は少し待つ
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					// 処理なし
				}
			}
		} finally {
			// The finally block resets the status to NONE on every exit, including the interrupted
			// path.
			downloadMyMapThread.refresh();
		}
		return false;
	}

	@Override
	public boolean cancelMyMap() {
		// Needs a saveMyMap call to have created the thread. It cancels it, waits for it, and
		// reports true only if the thread ended in CANCEL. If saveMyMap's finally block has
		// already run, the status is NONE and the result is false.
		try {
			downloadMyMapThread.cancel();
			try {
				downloadMyMapThread.join();
			} catch (InterruptedException e) {
				throw new TjwifiRuntimeException(e);
			}

			return (downloadMyMapThread.getStatus() == DownloadStatus.CANCEL);
		} finally {
			downloadMyMapThread.refresh();
		}
	}

	@Override
	public String getNewMyMapName() {

		String name;

		// The name comes from the highest stored my-map ID. Null or 0 gives "Map1", and 4 gives
		// "Map5".
		Integer id = new WifiMapLogicImpl().getMaxMyMapId();
		if (id == null || id == 0) {
			name = "Map1";
		} else {
			name = "Map" + String.valueOf(id + 1);
		}
		return name;
	}

	@Override
	public String getMyMapName(String placeId) {

		String name = null;

		// Returns null when no place matches. Otherwise it returns the first match's name.
		List<MyMapPlaceVo> myMapPlaceVos = new WifiMapLogicImpl().getMyMapPlace(placeId);
		if (!myMapPlaceVos.isEmpty()) {
			name = myMapPlaceVos.get(0).getPlaceName();
		}
		return name;
	}

	@Override
	public boolean checkNotExistsSameNameMyMap(String name) {
		// True means no my-map place with this name exists yet.
		List<MyMapPlaceVo> myMapPlaceVos = new WifiMapLogicImpl().getMyMapPlaceByPlaceName(name);
		return myMapPlaceVos.isEmpty();
	}

	@Override
	public String countMyMap() {

		// マイマップ数を取得して、文字列返す
		int id = new WifiMapLogicImpl().getMyMapPlaceCount();
		// The count is returned as a decimal string, for example 3 becomes "3".
		return String.valueOf(id);
	}

	@Override
	public String getMyMapId(String myMapSearchKey, String searchType) {
		return new WifiMapLogicImpl().getMyMapId(myMapSearchKey, searchType);
	}

	@Override
	public int updateMyMapName(String placeId, String newName) {
		// Every place matching the ID is renamed. The return value is the sum of the logic layer's
		// per-row update results, which is 0 when nothing matched.
		int count = 0;
		WifiMapLogic wifiMapLogic = new WifiMapLogicImpl();
		List<MyMapPlaceVo> myMapPlaceVos = wifiMapLogic.getMyMapPlace(placeId);
		for (MyMapPlaceVo myMapPlaceVo : myMapPlaceVos) {
			myMapPlaceVo.setPlaceName(newName);
			count += wifiMapLogic.updateMyMapPlace(myMapPlaceVo);
		}
		return count;
	}

	@Override
	public ZoomLevelDto getZoomSize(String gridSize, String zoom) {

		// ズームレベルを調べる
		Map<String, Integer> zoomLevelMap = new WifiMapLogicImpl().getTileZoomSize(gridSize, zoom);
		// "1" and "20000" are constructor defaults. Both limits are then replaced by the "max" and
		// "min" entries from the logic layer.
		ZoomLevelDto zoomSize = new ZoomLevelDto("1", "20000");

		zoomSize.setMax(zoomLevelMap.get("max"));
		zoomSize.setMin(zoomLevelMap.get("min"));

		return zoomSize;
	}


	/**
	 * 新着おすすめを取得します.
	 *
	 * @param newestId 取得済みの最新おすすめID
	 * @param limit    取得件数
	 * @return おすすめリスト
	 */
	/**
	 * Runs a call of the older logic classes, whose DAOs take their database from ContextHolder, in its own context.
	 */
	private <T> T inContext(final ContextRunner<T> runner) {
		// The anonymous ContextManager only forwards to the runner. exec is given this facade's
		// context, so every lambda below runs with it set.
		return new ContextManager<T>() {
			@Override
			public T run() {
				return runner.run();
			}
		}.exec(getContext());
	}

	@Override
	public RecommendationListDto getNewRecommendation(String newestId, String limit) {
		// Both recommendation methods share one logic instance for the fetch and the counts, all
		// inside a single context.
		return inContext(() -> {
			RecommendationLogic recommendationLogic = new RecommendationLogicImpl();
			return convertRecommendationVosToDto(recommendationLogic, recommendationLogic.getNew(newestId, limit));
		});
	}

	/**
	 * 過去のおすすめを取得します.
	 *
	 * @param oldestId 取得済みの最古おすすめID
	 * @param limit    取得件数
	 * @return おすすめリスト
	 */
	@Override
	public RecommendationListDto getOldRecommendation(String oldestId, String limit) {
		return inContext(() -> {
			RecommendationLogic recommendationLogic = new RecommendationLogicImpl();
			return convertRecommendationVosToDto(recommendationLogic, recommendationLogic.getOld(oldestId, limit));
		});
	}

	/**
	 * RecommendationVoのリストを転送オブジェクトに変換します.
	 */
	private RecommendationListDto convertRecommendationVosToDto(RecommendationLogic recommendationLogic,
			List<RecommendationVo> recommendationVos) {
		// Each value object's fields are copied into a DTO in the same order.
		List<RecommendationDto> recommendationDtos = new ArrayList<>();
		for (RecommendationVo vo : recommendationVos) {
			recommendationDtos.add(new RecommendationDto(vo.getId(), vo.getRecommendId(), vo.getSponsorId(),
					vo.getContentsId(), vo.getMessage(), vo.getReceptionTimestamp(), vo.getReadTimestamp(),
					vo.getThumbnailFilePath(), vo.getThumbnailFileTimestamp()));
		}
		// The unread and total counts come from the logic layer, not from the size of this page of
		// results, and are sent as strings.
		return new RecommendationListDto(String.valueOf(recommendationLogic.getUnreadCount()),
				String.valueOf(recommendationLogic.getAllCount()), recommendationDtos);
	}

	/**
	 * コンテンツ詳細を取得します（おすすめから開いた場合は既読にします）.
	 *
	 * @return コンテンツ詳細（未取得の場合はnull）
	 */
	@Override
	public ContentDetailVo getContentDetail(String sponsorId, String contentsId, String locale, String epid,
			String recommendId, String deliveryTypeName) {
		return inContext(() -> {
			// The recommendation is marked read before the content lookup, so it happens even when
			// the content cannot be found.
			if (StringUtil.isNotBlank(recommendId)) {
				new RecommendationLogicImpl().modifyReadTimestamp(recommendId);
			}
			ContentLogic contentLogic = new ContentLogicImpl();
			ContentDetailVo vo = contentLogic.get(sponsorId, contentsId);
			// On a local miss, the content detail API is called with the platform value for
			// deliveryTypeName. The result is stored only when the call succeeds and carries
			// contents. Otherwise null is returned.
			if (vo == null) {
				// 端末に無いコンテンツはコンテンツ詳細APIから取得して保存する
				ContentsDetailVo res = new ApiAccessorImpl().callContents(sponsorId, contentsId,
						Type.DeliveryPlatform.getType(deliveryTypeName).getValue(), locale);
				ContentsVo c = res.getContents();
				if (res.isSuccess() && c != null) {
					// Latitude and longitude are stored as strings through String.valueOf. The
					// stored value object returned by register is what the caller receives.
					vo = contentLogic.register(new ContentDetailVo(null, null, c.getSponsorId(), c.getContentsId(),
							c.getContentsTypeId(), c.getTitle(), c.getFacilityName(), c.getDescription(),
							String.valueOf(c.getLat()), String.valueOf(c.getLng()), c.getUrl(), c.getLangCode(),
							c.getAddress(), c.getMessage(), c.getThumbnailPicPath(), null, null));
				}
			}
			return vo;
		});
	}

	/**
	 * コンテンツのサムネイル画像（Base64）を取得します.
	 *
	 * @return ContentThumbnailDto
	 */
	@Override
	public ContentThumbnailDto getContentThumbnail(String sponsorId, String contentsId, String locale) {
		// Only the lookup runs in the context. The file is read afterwards, fully into memory.
		ContentDetailVo vo = inContext(() -> new ContentLogicImpl().get(sponsorId, contentsId));
		if (vo == null || StringUtil.isBlank(vo.getImageFilePath())) {
			return new ContentThumbnailDto("0", null);
		}
		File file = new File(vo.getImageFilePath());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// try-with-resources closes the input stream on both success and failure. Any read error
		// yields "0" with null.
		try (InputStream in = new FileInputStream(file)) {
			byte[] buf = new byte[8192];
			int read;
			while ((read = in.read(buf)) != -1) {
				out.write(buf, 0, read);
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return new ContentThumbnailDto("0", null);
		}
		// NO_WRAP keeps the Base64 text on one line with no line breaks.
		return new ContentThumbnailDto("1", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
	}

	/**
	 * ベニュー詳細を取得します.
	 *
	 * @return ベニュー詳細（未取得の場合はnull）
	 */
	@Override
	public VenueDetailVo getVenueDetail(String venueId, String size, String limit) {
		return inContext(() -> new VenueLogicImpl().get(venueId));
	}

	/**
	 * コンテンツの地図画像を保存します.
	 */
	@Override
	public ContentDetailVo saveContentStaticMap(String sponsorId, String contentsId, String map) {
		return inContext(() -> new ContentLogicImpl().saveStaticMap(sponsorId, contentsId, map));
	}

	/**
	 * ベニューの地図画像を保存します.
	 */
	@Override
	public void saveVenueStaticMap(String venueId, String map) {
		// ContextRunner has to return a value, so null is returned for this void call.
		inContext(() -> {
			new VenueLogicImpl().saveStaticMap(venueId, map);
			return null;
		});
	}

	/**
	 * キャッシュ済みのFAQを取得します（未取得の場合はFAQダウンロードAPIから取得して保存します）.
	 */
	@Override
	public DownloadVo getFaq() {
		// The FAQ cache is tried first, and the download API is called only on a miss, with the
		// device language adjusted by LocaleUtil.
		return inContext(() -> {
			CacheLogicImpl cacheLogic = new CacheLogicImpl();
			DownloadVo faq = cacheLogic.getFaq();
			if (faq == null) {
				faq = new ApiLogicImpl().callDownloadFaqApi(null, LocaleUtil.getLangWithInvalidLocaleToEnUs());
				// Only a response with result code "20010" is cached. Any other response is still
				// returned to the caller, so the next call tries the API again.
				if ("20010".equals(faq.getResultCode())) {
					cacheLogic.registerFaq(faq);
				}
			}
			return faq;
		});
	}

	/**
	 * コンテンツの公開URLを取得します.
	 */
	@Override
	public ReleaseContentUrlDto getReleaseContentsUrl(String sponsorId, String contentsId) {
		// Built by plain concatenation. For example, sponsor "S1" and contents "C9" give
		// API_BASE_URL + "/release/contents/get/S1/C9".
		return new ReleaseContentUrlDto(Consts.API_BASE_URL + "/release/contents/get" + "/" + sponsorId + "/" + contentsId);
	}

}
