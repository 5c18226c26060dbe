/*
 * Keeps the device's Wi-Fi map data (map places, map files, tile ranges, access points and per-map
 * MBTiles databases) and moves it between DAO entities and the value objects returned to callers.
 * Server lists are merged into the local tables, and first-run rows are seeded from asset JSON
 * translated with a locale message file. A map download runs extract, then registerAp, then
 * registerTile, because the last two read and delete JSON files that extract writes into the map
 * directory; any failing step marks the map as failed and removes its rows and database. The
 * static wifiMapTiles list caches every tile-range rectangle; acquireMapId uses it to find which
 * maps cover a point, and each path that rewrites the tile table reloads it under the class lock.
 */
package jp.ne.wi2.tjwifi.service.logic.wifimap.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.SparseArray;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.exception.TjwifiRuntimeException;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.LocationUtil;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.MBTilesDao;
import jp.ne.wi2.tjwifi.data.dao.service.WifiMapRawQueryDao;
import jp.ne.wi2.tjwifi.data.dao.table.ApDao;
import jp.ne.wi2.tjwifi.data.dao.table.MyMapFileDao;
import jp.ne.wi2.tjwifi.data.dao.table.MyMapPlaceDao;
import jp.ne.wi2.tjwifi.data.dao.table.WifiMapFileDao;
import jp.ne.wi2.tjwifi.data.dao.table.WifiMapPlaceDao;
import jp.ne.wi2.tjwifi.data.dao.table.WifiMapTileDao;
import jp.ne.wi2.tjwifi.data.entity.table.Ap;
import jp.ne.wi2.tjwifi.data.entity.table.MyMapFile;
import jp.ne.wi2.tjwifi.data.entity.table.MyMapPlace;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapFile;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapPlace;
import jp.ne.wi2.tjwifi.data.entity.table.WifiMapTile;
import jp.ne.wi2.tjwifi.kotlin.LocaleUtil;
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor;
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.BaseMapPlaceVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.MyMapFileVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.MyMapLumpVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.MyMapPlaceVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapApVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapFileVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapLumpVo;
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapPlaceVo;
import jp.ne.wi2.tjwifi.service.logic.wifimap.WifiMapLogic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * マップ関連ロジック実装クラス
 *
 */
public class WifiMapLogicImpl extends BaseLogic implements WifiMapLogic {
	private static final String LOG_TAG = WifiMapLogicImpl.class.getSimpleName();
	private static final String UTF8 = "UTF-8";

	/**
	 * Each instance holds its own DAO objects, while the tile cache below is static and so shared
	 * by every instance.
	 */
	private final ApDao apDao = new ApDao();
	private final WifiMapPlaceDao wifiMapPlaceDao = new WifiMapPlaceDao();
	private final WifiMapFileDao wifiMapFileDao = new WifiMapFileDao();
	private final WifiMapTileDao wifiMapTileDao = new WifiMapTileDao();
	private final MyMapPlaceDao myMapPlaceDao = new MyMapPlaceDao();
	private final MyMapFileDao myMapFileDao = new MyMapFileDao();
	private final MBTilesDao mbtilesDao = new MBTilesDao();
	private final WifiMapRawQueryDao wifiMapRawQueryDao = new WifiMapRawQueryDao();

	/**
	 * Snapshot of every WifiMapTile row. acquireMapId reads it without a lock, and writers swap in
	 * a whole new list under the class lock, so volatile makes a new list visible to other threads
	 * at once. The public registerTile with five strings doesn't reload it; saveMyMapData reloads
	 * after calling it.
	 */
	private static volatile List<WifiMapTile> wifiMapTiles;

	/**
	 * Takes the same class lock as the reloads, so a clear waits for any reload in progress
	 * instead of interleaving with it.
	 */
	public static void clearCache() {
		synchronized (WifiMapLogicImpl.class) {
			// This leaves null, so the next acquireMapId reloads the list from the database.
			wifiMapTiles = null;
		}
	}

	/**
	 * Returns the "wifi_map"/"download" cache directory, creating it when needed; null when
	 * createDir reports that it couldn't be made.
	 */
	@Override
	public File getDownloadDir() {
		File dir = getCacheDir("wifi_map", "download");
		if (!createDir(dir)) {
			return null;
		}

		return dir;
	}

	/**
	 * Same as getDownloadDir but for the "map" subdirectory, the directory execDownloadWifiMap
	 * extracts archives into and registerAp and registerTile read from.
	 */
	@Override
	public File getMapFiledDir() {
		File dir = getCacheDir("wifi_map", "map");
		if (!createDir(dir)) {
			return null;
		}

		return dir;
	}

	/**
	 * Reads both whole tables and converts each row; the place VOs carry only the stored icon
	 * path, never icon data.
	 */
	@Override
	public WifiMapLumpVo getWifiMapLump() {
		// DBからデータ取得
		List<WifiMapPlace> wifiMapPlace = wifiMapPlaceDao.selectAll();
		List<WifiMapFile> wifiMapFiles = wifiMapFileDao.selectAll();

		// Vo移し替え
		List<WifiMapPlaceVo> wifiMapPlaceVoList = new ArrayList<>();
		List<WifiMapFileVo> wifiMapFileVoList = new ArrayList<>();
		for (WifiMapPlace wifiMapPlaceTmp : wifiMapPlace) {
			wifiMapPlaceVoList.add(this.convertEntityToVo(wifiMapPlaceTmp));
		}
		for (WifiMapFile wifiMapFileTmp : wifiMapFiles) {
			wifiMapFileVoList.add(this.convertEntityToVo(wifiMapFileTmp));
		}
		WifiMapLumpVo ret = new WifiMapLumpVo(wifiMapPlaceVoList, wifiMapFileVoList);
		return ret;
	}

	/**
	 * Same shape as getWifiMapLump for the my-map tables; the MyMapPlace converter always reports
	 * place type "2".
	 */
	@Override
	public MyMapLumpVo getMyMapLump() {
		// DBからデータ取得
		List<MyMapPlace> myMapPlace = myMapPlaceDao.selectAll();
		List<MyMapFile> wifiMapFiles = myMapFileDao.selectAll();

		// Vo移し替え
		List<MyMapPlaceVo> myMapPlaceVoList = new ArrayList<>();
		List<MyMapFileVo> myMapFileVoList = new ArrayList<>();
		for (MyMapPlace myMapPlaceTmp : myMapPlace) {
			myMapPlaceVoList.add(this.convertEntityToVo(myMapPlaceTmp));
		}
		for (MyMapFile myMapFileTmp : wifiMapFiles) {
			myMapFileVoList.add(this.convertEntityToVo(myMapFileTmp));
		}
		MyMapLumpVo ret = new MyMapLumpVo(myMapPlaceVoList, myMapFileVoList);
		return ret;
	}

	/**
	 * Matching is done by the DAO; an empty result gives an empty list, never null from this
	 * method.
	 */
	@Override
	public List<MyMapPlaceVo> getMyMapPlace(String mapId) {
		// DBからデータ取得
		List<MyMapPlace> myMapPlaceList = myMapPlaceDao.selectByMapId(mapId);

		// Vo移し替え
		List<MyMapPlaceVo> list = new ArrayList<>();
		for (MyMapPlace myMapPlaceTmp : myMapPlaceList) {
			list.add(this.convertEntityToVo(myMapPlaceTmp));
		}
		return list;
	}

    @Override
	public boolean isExistsWifiMapPlace() {
		return wifiMapPlaceDao.isExistsWifiMapPlace();
	}

    @Override
	public boolean isExistsWifiMapFile() {
		return wifiMapFileDao.isExistsWifiMapFile();
	}

	@Override
	public List<MyMapPlaceVo> getMyMapPlaceByPlaceName(String placeName) {
		// DBからデータ取得
		List<MyMapPlace> myMapPlaceList = myMapPlaceDao.selectByPlaceName(placeName);

		// Vo移し替え
		List<MyMapPlaceVo> list = new ArrayList<>();
		for (MyMapPlace myMapPlaceTmp : myMapPlaceList) {
			list.add(this.convertEntityToVo(myMapPlaceTmp));
		}
		return list;
	}

	/**
	 * Returns 0 when the raw-query DAO has no database open, otherwise the value the count query
	 * gives.
	 */
	@Override
	public int getMyMapPlaceCount() {
		return selectCountMyMap();
	}

	/**
	 * convertVoToEntity copies the VO's id, so the update targets that row, and it always writes
	 * place type "2". The result is the row count reported by the DAO.
	 */
	@Override
	public int updateMyMapPlace(MyMapPlaceVo myMapPlaceVo) {
		// EntityへVoの中身を入れる
		MyMapPlace myMapPlaceTmp = this.convertVoToEntity(myMapPlaceVo);
		// 更新
		int updateCount = myMapPlaceDao.update(myMapPlaceTmp);
		return updateCount;
	}

	/**
	 * Fetches one tile image from the tile server, re-encodes it as JPEG and stores it in the
	 * MBTiles database of mapId. Returns true when a bitmap arrived, even if the encoded bytes
	 * were empty and nothing was inserted. The database is opened before the fetch, so the outer
	 * finally closes it even when the fetch or insert throws.
	 */
	@Override
	public boolean getMapQuestData(final String mapId, final String tileX,
			final String tileY, final String zoomLevel) {
		// Starts as "no tile" and flips only once a bitmap is in hand; the method returns the
		// negation.
		boolean isNoTile = true;
		SQLiteDatabase mbTilesDatabase = null;
		try {
			// MapQuestから取得したデータをMyMapしたDBへセット
			ApiAccessor apiAccessor = new ApiAccessorImpl();
			mbTilesDatabase = this.mbtilesDao.openOrCreateDatabase(mapId);
			// マップ画像をMapQuestサーバから取得する
			Bitmap mapBitmap = apiAccessor.getMapByTileServer(zoomLevel, tileX, tileY);
			if (mapBitmap != null) {
				ByteArrayOutputStream byteArrayOutputStream = null;
				try {
					isNoTile = false;
					byteArrayOutputStream = new ByteArrayOutputStream();
					// Quality 100 is the highest JPEG setting, so the stored tile loses as little
					// detail as JPEG allows.
					mapBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

					// 現状のmymapDBにデータを登録する
					final byte[] data = byteArrayOutputStream.toByteArray();
					// An empty byte array would store a tile with no image, so the insert is
					// skipped and the method still returns true.
					if (data.length != 0) {
						this.mbtilesDao.insertMyMapTileData(
								mbTilesDatabase, zoomLevel, tileX, tileY, data);
					}
				} finally {
					if (byteArrayOutputStream != null) {
						try {
							byteArrayOutputStream.close();
						} catch (IOException e) {
							// 握りつぶします。
						}
					}
				}
			}
		} finally {
			if (mbTilesDatabase != null) {
				mbTilesDatabase.close();
			}
		}
		return !isNoTile;
	}

	/**
	 * Registers a my-map only when its MBTiles database has a size above zero, meaning tiles were
	 * stored first (for example by getMapQuestData). It then writes the file row with status "4",
	 * computes the covered box at zoom 17 from the tile offset arrays, stores that box as a tile
	 * range, reloads the tile cache and finally writes the place row. With size 0 nothing at all
	 * is written.
	 */
	@Override
	public void saveMyMapData(String myMapId, String currentLng, String currentLat,
			String placeName, SparseArray<int[]> zoomTileObj, SparseArray<int[]> zoomTypeObj) {
		long mbtilesSize = this.getMbtilesSize(myMapId);
		String fileSize =  String.valueOf(mbtilesSize);
		if (mbtilesSize > 0L) {
			List<MyMapFileVo> voList = new ArrayList<>();
			MyMapFileVo mapFileVo = new MyMapFileVo(
					myMapId, fileSize, fileSize, null, "4");
			voList.add(mapFileVo);
			registerMyMapFiles(voList);

			// マップタイルを登録する
			final int zoom = 17;
			int currentLngTile = LocationUtil.lng2tile(NumberUtil.toDouble(currentLng), zoom);
			int currentLatTile = LocationUtil.lat2tile(NumberUtil.toDouble(currentLat), zoom);

			// 各方向のタイル数
			int maxX = zoomTileObj.get(zoom).length;
			int maxY = zoomTypeObj.get(zoom).length;

			// The top edge is the first row's tile; the bottom adds 1 to the last row's tile so
			// the box reaches that tile's far edge. Example: currentLatTile 1000 and offsets {-1,
			// 0, 1} give tile2lat(999) as top and tile2lat(1002) as bottom, covering rows 999 to
			// 1001.
			double topLat = LocationUtil.tile2lat(currentLatTile + zoomTypeObj.get(zoom)[0], zoom);
			double bottomLat =
					LocationUtil.tile2lat(currentLatTile + zoomTypeObj.get(zoom)[maxY - 1] + 1, zoom);

			// Same scheme on the x axis: with currentLngTile 500 and offsets {-2, 0, 2}, left is
			// tile2lng(498) and right is tile2lng(503).
			double leftLng = LocationUtil.tile2lng(currentLngTile + zoomTileObj.get(zoom)[0], zoom);
			double rightLng =
					LocationUtil.tile2lng(currentLngTile + zoomTileObj.get(zoom)[maxX - 1] + 1, zoom);

			// The bounds go in as top, bottom, left, right, which is the order registerTile stores
			// them in.
			this.registerTile(
				myMapId, String.valueOf(topLat), String.valueOf(bottomLat),
				String.valueOf(leftLng), String.valueOf(rightLng));

			// Reloaded here because the public registerTile doesn't do it, so acquireMapId finds
			// the new my-map straight away.
			synchronized(WifiMapLogicImpl.class) {
				wifiMapTiles = this.wifiMapTileDao.selectAll();
			}

			List<MyMapPlaceVo> mapPlaceVoList = new ArrayList<>();
			// Place type "2" matches what convertVoToEntity and the MyMapPlace converter always
			// use for my-map places.
			MyMapPlaceVo myMapPlaceVo = new MyMapPlaceVo(
					myMapId, placeName, "2", "", "", currentLat, currentLng,
					topLat, bottomLat, leftLng, rightLng, "0");
			mapPlaceVoList.add(myMapPlaceVo);
			// registerMyMapPlaces keys on mapId plus place type, so saving the same myMapId again
			// updates the existing row instead of adding a second one.
			this.registerMyMapPlaces(mapPlaceVoList);
		}
	}

	/**
	 * Only the first row the DAO returns is used; null when no stored my-map matches the
	 * coordinates.
	 */
	@Override
	public String getMyMapId(String currentLat, String currentLng) {
		List<MyMapPlace> myMapPlaces = myMapPlaceDao.selectByLatAndLng(currentLat, currentLng);
		if (myMapPlaces.isEmpty()) {
			return null;
		}
		String myMapId = myMapPlaces.get(0).getMapId();
		return myMapId;
	}

	/**
	 * All range and limit filtering happens in the DAO; each row's ssid JSON is expanded into a
	 * list by convertEntityToVo.
	 */
	@Override
	public List<WifiMapApVo> getAp(
			String geohash,
			String currentLatMin, String currentLatMax,
			String currentLngMin, String currentLngMax,
			String mapLatMin, String mapLatMax,
			String listMax) {
		// DBからデータ取得
		List<Ap> apList = apDao.selectByGeohashAndRange(
				geohash, currentLatMin, currentLatMax, currentLngMin, currentLngMax,
				mapLatMin, mapLatMax, listMax);

		// Vo移し替え
		List<WifiMapApVo> list = new ArrayList<>();
		for (Ap apTmp : apList) {
			list.add(this.convertEntityToVo(apTmp));
		}
		return list;
	}

	/**
	 * Syncs the WifiMapPlace table with the list, keyed on mapId + "-" + placeType + "-" + placeName,
	 * e.g. "M13-1-Asakusa" (a map has several landmarks).
	 * Local rows whose key is absent from the list are deleted, matching rows are overwritten, and
	 * keys found only in the list are inserted. The list comes back as passed, with icon paths
	 * filled in by saveIconFile.
	 */
	@Override
	public List<WifiMapPlaceVo> registerPlaces(List<WifiMapPlaceVo> list) {
		List<WifiMapPlace> wifiMapPlacesList = wifiMapPlaceDao.select(null, null, null, null);
		// If the list holds two entries with one key, dataMap keeps the last for updates, but the
		// insert loop walks every entry, so both can be inserted when no local row has that key.
		Map<String, WifiMapPlace> wifiMapPlacesMap = new HashMap<>();
		Map<String, WifiMapPlaceVo> dataMap = new HashMap<>();
		for (WifiMapPlace wifiMapPlaceTmp : wifiMapPlacesList) {
			String mapId = wifiMapPlaceTmp.getMapId();
			String placeType = wifiMapPlaceTmp.getPlaceType();
			wifiMapPlacesMap.put(mapId + "-" + placeType + "-" + wifiMapPlaceTmp.getPlaceName(), wifiMapPlaceTmp);
		}
		for (WifiMapPlaceVo wifiMapPlaceVoTmp : list) {
			String mapId = wifiMapPlaceVoTmp.getMapId();
			String placeType = wifiMapPlaceVoTmp.getPlaceType();
			dataMap.put(mapId + "-" + placeType + "-" + wifiMapPlaceVoTmp.getPlaceName(), wifiMapPlaceVoTmp);
		}
		for (WifiMapPlace wifiMapPlaceTmp : wifiMapPlacesList) {
			// mapIdなしのデータは消して、あるデータ上書き、サーバにないデータ挿入
			String mapId = wifiMapPlaceTmp.getMapId();
			String placeType = wifiMapPlaceTmp.getPlaceType();
			WifiMapPlaceVo wifiMapPlaceVo = dataMap.get(mapId + "-" + placeType + "-" + wifiMapPlaceTmp.getPlaceName());
			if (wifiMapPlaceVo == null) {
				wifiMapPlaceDao.delete(wifiMapPlaceTmp);
			} else {
				wifiMapPlaceTmp.setPlaceName(wifiMapPlaceVo.getPlaceName());
				// saveIconFile returns null when the entry has no icon data, so an update without
				// data replaces the stored icon path with null.
				wifiMapPlaceTmp.setIconFile(this.saveIconFile(wifiMapPlaceVo));
				wifiMapPlaceTmp.setMapCenterLat(wifiMapPlaceVo.getMapCenterLat());
				wifiMapPlaceTmp.setMapCenterLng(wifiMapPlaceVo.getMapCenterLng());
				wifiMapPlaceTmp.setDisplayOrder(wifiMapPlaceVo.getDisplayOrder());
				wifiMapPlaceDao.update(wifiMapPlaceTmp);
			}
		}
		// Rows deleted above had keys absent from the list, so they never match here; only keys
		// missing from the local snapshot are inserted.
		for (WifiMapPlaceVo wifiMapPlaceVoTmp : list) {
			String mapId = wifiMapPlaceVoTmp.getMapId();
			String placeType = wifiMapPlaceVoTmp.getPlaceType();
			WifiMapPlace wifiMapPlaceTmp = wifiMapPlacesMap.get(mapId + "-" + placeType + "-" + wifiMapPlaceVoTmp.getPlaceName());
			if (wifiMapPlaceTmp == null) {
				wifiMapPlaceTmp = new WifiMapPlace();
				wifiMapPlaceTmp.setMapId(wifiMapPlaceVoTmp.getMapId());
				wifiMapPlaceTmp.setPlaceName(wifiMapPlaceVoTmp.getPlaceName());
				wifiMapPlaceTmp.setPlaceType(wifiMapPlaceVoTmp.getPlaceType());
				wifiMapPlaceTmp.setIconFile(this.saveIconFile(wifiMapPlaceVoTmp));
				wifiMapPlaceTmp.setMapCenterLat(wifiMapPlaceVoTmp.getMapCenterLat());
				wifiMapPlaceTmp.setMapCenterLng(wifiMapPlaceVoTmp.getMapCenterLng());
				wifiMapPlaceTmp.setDisplayOrder(wifiMapPlaceVoTmp.getDisplayOrder());
				wifiMapPlaceDao.insert(wifiMapPlaceTmp);
			}
		}
		return list;
	}

	/**
	 * Same sync as registerPlaces but keyed on mapId alone: rows absent from the list are deleted,
	 * matching rows get the new size and landmarks, and new mapIds are inserted. Download size and
	 * status are never taken from the list for existing rows, so download progress survives a
	 * refresh.
	 */
	@Override
	public List<WifiMapFileVo> registerFiles(List<WifiMapFileVo> list) {
		List<WifiMapFile> wifiMapFilesList = wifiMapFileDao.select(null, null, null, null);
		Map<String, WifiMapFile> wifiMapFilesMap = new HashMap<>();
		Map<String, WifiMapFileVo> dataMap = new HashMap<>();
		for (WifiMapFile wifiMapFileTmp : wifiMapFilesList) {
			String mapId = wifiMapFileTmp.getMapId();
			wifiMapFilesMap.put(mapId, wifiMapFileTmp);
		}
		for (WifiMapFileVo wifiMapFileVoTmp : list) {
			String mapId = wifiMapFileVoTmp.getMapId();
			dataMap.put(mapId, wifiMapFileVoTmp);
		}
		for (WifiMapFile wifiMapPlaceTmp : wifiMapFilesList) {
			// mapIdなしのデータは消して、あるデータ上書き
			String mapId = wifiMapPlaceTmp.getMapId();
			WifiMapFileVo wifiMapFileVo = dataMap.get(mapId);
			if (wifiMapFileVo == null) {
				// サーバからmapIdなしのデータは消す
				wifiMapFileDao.delete(wifiMapPlaceTmp);
			} else {
				// Only size and landmarks change; the landmark list is stored as JSON text through
				// MappingUtil.
				wifiMapPlaceTmp.setMapFileSize(wifiMapFileVo.getMapFileSize());
				wifiMapPlaceTmp.setLandmarks(MappingUtil.transformListToJson(wifiMapFileVo.getLandmarks()));
				wifiMapFileDao.update(wifiMapPlaceTmp);
				// WifiMapFileVoの変数に中身をEntityから移しかえる
				wifiMapFileVo.setMapFileDownloadSize(wifiMapPlaceTmp.getMapFileDownloadSize());
				wifiMapFileVo.setMapFileDownloadStatus(wifiMapPlaceTmp.getMapFileDownloadStatus());
			}
		}
		// サーバにあるmapIdあるデータは挿入
		for (WifiMapFileVo wifiMapFileVoTmp : list) {
			// A new row takes download size and status from the VO as given.
			String mapId = wifiMapFileVoTmp.getMapId();
			WifiMapFile wifiMapPlaceTmp = wifiMapFilesMap.get(mapId);
			if (wifiMapPlaceTmp == null) {
				wifiMapPlaceTmp = new WifiMapFile();
				wifiMapPlaceTmp.setMapId(wifiMapFileVoTmp.getMapId());
				wifiMapPlaceTmp.setMapFileSize(wifiMapFileVoTmp.getMapFileSize());
				wifiMapPlaceTmp.setMapFileDownloadSize(wifiMapFileVoTmp.getMapFileDownloadSize());
				wifiMapPlaceTmp.setMapFileDownloadStatus(wifiMapFileVoTmp.getMapFileDownloadStatus());
				wifiMapPlaceTmp.setLandmarks(MappingUtil.transformListToJson(wifiMapFileVoTmp.getLandmarks()));
				wifiMapFileDao.insert(wifiMapPlaceTmp);
			}
		}
		return list;
	}

	/**
	 * Unlike registerPlaces, rows without a match in the list stay untouched, and the key is mapId
	 * plus place type without the place name. Example: a stored "mymap3-2" row is updated by a VO
	 * with mapId "mymap3" and type "2" even if the name differs.
	 */
	@Override
	public List<MyMapPlaceVo> registerMyMapPlaces(List<MyMapPlaceVo> list) {
		List<MyMapPlace> myMapPlacesList = myMapPlaceDao.select(null, null, null, null);
		Map<String, MyMapPlace> myMapPlacesMap = new HashMap<>();
		Map<String, MyMapPlaceVo> dataMap = new HashMap<>();
		for (MyMapPlace myMapPlaceTmp : myMapPlacesList) {
			String mapId = myMapPlaceTmp.getMapId();
			String placeType = myMapPlaceTmp.getPlaceType();
			myMapPlacesMap.put(mapId + "-" + placeType, myMapPlaceTmp);
		}
		for (MyMapPlaceVo myMapPlaceVoTmp : list) {
			String mapId = myMapPlaceVoTmp.getMapId();
			String placeType = myMapPlaceVoTmp.getPlaceType();
			dataMap.put(mapId + "-" + placeType, myMapPlaceVoTmp);
		}
		for (MyMapPlace myMapPlaceTmp : myMapPlacesList) {
			String mapId = myMapPlaceTmp.getMapId();
			String placeType = myMapPlaceTmp.getPlaceType();
			MyMapPlaceVo myMapPlaceVo = dataMap.get(mapId + "-" + placeType);
			if (myMapPlaceVo == null) {
				// 対象外のデータはそのまま残す
				continue;
			} else {
				myMapPlaceTmp.setPlaceName(myMapPlaceVo.getPlaceName());
				myMapPlaceTmp.setIconFile(this.saveIconFile(myMapPlaceVo));
				myMapPlaceTmp.setMapCenterLat(myMapPlaceVo.getMapCenterLat());
				myMapPlaceTmp.setMapCenterLng(myMapPlaceVo.getMapCenterLng());
				myMapPlaceTmp.setMapTopLat(myMapPlaceVo.getMapTopLat());
				myMapPlaceTmp.setMapBottomLat(myMapPlaceVo.getMapBottomLat());
				myMapPlaceTmp.setMapLeftLng(myMapPlaceVo.getMapLeftLng());
				myMapPlaceTmp.setMapRightLng(myMapPlaceVo.getMapRightLng());
				myMapPlaceTmp.setDisplayOrder(myMapPlaceVo.getDisplayOrder());
				myMapPlaceDao.update(myMapPlaceTmp);
			}
		}
		// サーバにあるmapIdあるデータは挿入
		for (MyMapPlaceVo myMapPlaceVoTmp : list) {
			String mapId = myMapPlaceVoTmp.getMapId();
			String placeType = myMapPlaceVoTmp.getPlaceType();
			MyMapPlace myMapPlaceTmp = myMapPlacesMap.get(mapId + "-" + placeType);
			if (myMapPlaceTmp == null) {
				myMapPlaceTmp = new MyMapPlace();
				myMapPlaceTmp.setMapId(myMapPlaceVoTmp.getMapId());
				myMapPlaceTmp.setPlaceName(myMapPlaceVoTmp.getPlaceName());
				myMapPlaceTmp.setPlaceType(myMapPlaceVoTmp.getPlaceType());
				myMapPlaceTmp.setIconFile(this.saveIconFile(myMapPlaceVoTmp));
				myMapPlaceTmp.setMapCenterLat(myMapPlaceVoTmp.getMapCenterLat());
				myMapPlaceTmp.setMapCenterLng(myMapPlaceVoTmp.getMapCenterLng());
				myMapPlaceTmp.setMapTopLat(myMapPlaceVoTmp.getMapTopLat());
				myMapPlaceTmp.setMapBottomLat(myMapPlaceVoTmp.getMapBottomLat());
				myMapPlaceTmp.setMapLeftLng(myMapPlaceVoTmp.getMapLeftLng());
				myMapPlaceTmp.setMapRightLng(myMapPlaceVoTmp.getMapRightLng());
				myMapPlaceTmp.setDisplayOrder(myMapPlaceVoTmp.getDisplayOrder());
				myMapPlaceDao.insert(myMapPlaceTmp);
			}
		}
		return list;
	}

	/**
	 * Same as registerFiles except rows absent from the list are kept; only matching mapIds are
	 * updated and new ones inserted.
	 */
	@Override
	public List<MyMapFileVo> registerMyMapFiles(List<MyMapFileVo> myMapFilesList) {
		// MyMapFileデータ取得
		List<MyMapFile> wifiMapFilesList = myMapFileDao.select(null, null, null, null);
		Map<String, MyMapFile> wifiMapFilesMap = new HashMap<>();
		Map<String, MyMapFileVo> dataMap = new HashMap<>();
		for (MyMapFile myMapFileTmp : wifiMapFilesList) {
			String mapId = myMapFileTmp.getMapId();
			wifiMapFilesMap.put(mapId, myMapFileTmp);
		}
		for (MyMapFileVo myMapFileVoTmp : myMapFilesList) {
			String mapId = myMapFileVoTmp.getMapId();
			dataMap.put(mapId, myMapFileVoTmp);
		}
		for (MyMapFile myMapPlaceTmp : wifiMapFilesList) {
			String mapId = myMapPlaceTmp.getMapId();
			MyMapFileVo wifiMapFileVo = dataMap.get(mapId);
			if (wifiMapFileVo == null) {
				// 対象外のデータはそのまま残す
				continue;
			} else {
				myMapPlaceTmp.setMapFileSize(wifiMapFileVo.getMapFileSize());
				myMapPlaceTmp.setLandmarks(MappingUtil.transformListToJson(wifiMapFileVo.getLandmarks()));
				myMapFileDao.update(myMapPlaceTmp);
				// VoもDBの値と同期させる
				wifiMapFileVo.setMapFileDownloadSize(myMapPlaceTmp.getMapFileDownloadSize());
				wifiMapFileVo.setMapFileDownloadStatus(myMapPlaceTmp.getMapFileDownloadStatus());
			}
		}
		// サーバにあるmapIdあるデータは挿入
		for (MyMapFileVo myMapFileVoTmp : myMapFilesList) {
			String mapId = myMapFileVoTmp.getMapId();
			MyMapFile myMapPlaceTmp = wifiMapFilesMap.get(mapId);
			if (myMapPlaceTmp == null) {
				myMapPlaceTmp = new MyMapFile();
				myMapPlaceTmp.setMapId(myMapFileVoTmp.getMapId());
				myMapPlaceTmp.setMapFileSize(myMapFileVoTmp.getMapFileSize());
				myMapPlaceTmp.setMapFileDownloadSize(myMapFileVoTmp.getMapFileDownloadSize());
				myMapPlaceTmp.setMapFileDownloadStatus(myMapFileVoTmp.getMapFileDownloadStatus());
				myMapPlaceTmp.setLandmarks(MappingUtil.transformListToJson(myMapFileVoTmp.getLandmarks()));
				myMapFileDao.insert(myMapPlaceTmp);
			}
		}
		return myMapFilesList;
	}

	/**
	 * Reads an asset as UTF-8 and joins its lines with no separator, so line breaks are dropped.
	 * On an IOException the error is logged and whatever was read so far, possibly "", is
	 * returned.
	 */
	private String readAssetsJsonFile(String fileName) {
		StringBuilder sb = new StringBuilder();
		BufferedReader buffereReader = null;

		try {
			buffereReader = new BufferedReader(new InputStreamReader(
					TjwifiApp.getContext().getResources().getAssets().open(fileName), UTF8));

			String brline;
			while ((brline = buffereReader.readLine()) != null) {
				sb.append(brline);
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "初期値ファイル読み込みエラー" + e.getMessage(), e);
		} finally {
			if (buffereReader != null) {
				try {
					buffereReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Seeds the place table from two asset files: landmark rows get place type "1" and an icon
	 * file written from their base64 "icon" field, prefecture rows get type "0" and an empty icon
	 * path. Each "place_name" is a key looked up in the locale's message file. A row whose field
	 * or message key is missing throws JSONException and is skipped with a log, and the rest are
	 * inserted together, landmarks first.
	 */
	@Override
	public void registerInitWiFiMapPlace() {
		// 都道府県とランドマークの初期値テータを読み込む
		List<LinkedHashMap> prefectures = JsonUtil.readStringListValueForJSONArray(
				readAssetsJsonFile("initialValueJson/prefectures_edited.json"));
		List<LinkedHashMap> landmarks = JsonUtil.readStringListValueForJSONArray(
				readAssetsJsonFile("initialValueJson/landmarks.json"));

		// 言語ファイルを読み込む
		JSONObject messageJsonObject;
		// "en-us" and any unlisted locale both load the English messages; only "zh-cn", "zh-tw",
		// "ko" and "th" pick another file.
		String languageCode = LocaleUtil.getLocale();
		if ("en-us".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_en.json"));
		} else if ("zh-cn".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_zh_CN.json"));
		} else if ("zh-tw".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_zh_TW.json"));
		} else if ("ko".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_ko.json"));
		} else if ("th".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_th.json"));
		} else {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_en.json"));
		}

		// Dao移し替え
		List<WifiMapPlace> wifiMapPlaceList = new ArrayList<>();

		for (LinkedHashMap oneRowData : landmarks) {
			JSONObject oneRowObject = JsonUtil.createJSONObject(oneRowData);
			try {
				String placeName = messageJsonObject.getString(
						oneRowObject.getString("place_name"));
				String mapId = oneRowObject.getString("map_id");
				String latStr = oneRowObject.getString("lat");
				String lngStr = oneRowObject.getString("lng");
				String displayOrder = oneRowObject.getString("display_order");
				String iconBase64Date = oneRowObject.getString("icon");
				// The icon file is named by mapId alone, so landmarks that share a mapId write the
				// same file and the last one written stays.
				String iconFilePath = saveIconFile(mapId, iconBase64Date);
				WifiMapPlace wifiMapPlace = new WifiMapPlace();
				wifiMapPlace.setMapId(mapId);
				wifiMapPlace.setPlaceName(placeName);
				wifiMapPlace.setPlaceType("1");
				wifiMapPlace.setIconFile(iconFilePath);
				wifiMapPlace.setMapCenterLat(latStr);
				wifiMapPlace.setMapCenterLng(lngStr);
				wifiMapPlace.setDisplayOrder(displayOrder);
				wifiMapPlaceList.add(wifiMapPlace);
			} catch (JSONException e) {
				Log.e(LOG_TAG, "初期入力JSONファイル読み込みエラー" + e.getMessage(), e);
			}
		}

		for (LinkedHashMap oneRowData : prefectures) {
			JSONObject oneRowObject = JsonUtil.createJSONObject(oneRowData);
			try {
				String placeName = messageJsonObject.getString(
						oneRowObject.getString("place_name"));
				String mapId = oneRowObject.getString("map_id");
				String latStr = oneRowObject.getString("lat");
				String lngStr = oneRowObject.getString("lng");
				String displayOrder = oneRowObject.getString("display_order");
				WifiMapPlace wifiMapPlace = new WifiMapPlace();
				wifiMapPlace.setMapId(mapId);
				wifiMapPlace.setPlaceName(placeName);
				wifiMapPlace.setPlaceType("0");
				// Prefectures store "" rather than null as the icon path.
				wifiMapPlace.setIconFile("");
				wifiMapPlace.setMapCenterLat(latStr);
				wifiMapPlace.setMapCenterLng(lngStr);
				wifiMapPlace.setDisplayOrder(displayOrder);
				wifiMapPlaceList.add(wifiMapPlace);
			} catch (JSONException e) {
				Log.e(LOG_TAG, "初期入力JSONファイル読み込みエラー" + e.getMessage(), e);
			}
		}
		// DBに登録
		wifiMapPlaceDao.insertAll(wifiMapPlaceList);
	}

	/**
	 * Seeds the map file table from the maps asset with download size "0" and status "0", the same
	 * status execUpdateDownloadStatusToInit writes. Landmark keys are translated the same way as
	 * in registerInitWiFiMapPlace, and a map row with any missing key is skipped as a whole.
	 */
	@Override
	public void registerInitWiFiMapFile() {
		// mapsの初期値テータを読み込む
		List<LinkedHashMap> maps = JsonUtil.readStringListValueForJSONArray(
				readAssetsJsonFile("initialValueJson/maps_edited.json"));

		// messageの初期値テータを読み込む
		JSONObject messageJsonObject;
		String languageCode = LocaleUtil.getLocale();
		if ("en-us".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_en.json"));
		} else if ("zh-cn".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_zh_CN.json"));
		} else if ("zh-tw".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_zh_TW.json"));
		} else if ("ko".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_ko.json"));
		} else if ("th".equals(languageCode)) {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_th.json"));
		} else {
			messageJsonObject = JsonUtil.createJSONObject(
					readAssetsJsonFile("initialValueJson/message_en.json"));
		}

		// Dao移し替え
		List<WifiMapFile> wifiMapFileList = new ArrayList<>();
		for (LinkedHashMap oneRowData : maps) {
			JSONObject oneRowObject = JsonUtil.createJSONObject(oneRowData);
			try {
				JSONArray landmarks = oneRowObject.getJSONArray("landmarks");
				List<String> landmarksList = new ArrayList<>();
				for (int i = 0; i < landmarks.length(); i++) {
					// "/"区切りのキーはそれぞれ翻訳し、" / "区切りで結合する
					String oneRecord = landmarks.get(i).toString();
					List<String> oneRecorLandmark = new ArrayList<>();
					if (oneRecord.contains("/")) {
						// "/"で分割する
						oneRecorLandmark = Arrays.asList(oneRecord.split("/"));
					} else {
						// 元のデータはそのまま追加
						oneRecorLandmark.add(oneRecord);
					}
					StringBuilder oneRecordSb = new StringBuilder();
					for (String landmarkTmp : oneRecorLandmark) {
						if (oneRecordSb.length() != 0) {
							oneRecordSb.append(" / ");
						}
						// getString throws when a key has no message, which drops the whole map
						// row via the catch below, not only this landmark.
						oneRecordSb.append(
							messageJsonObject.getString(landmarkTmp));
					}
					landmarksList.add(oneRecordSb.toString());
				}
				String mapId = oneRowObject.getString("map_id");
				String fileSize = oneRowObject.getString("file_size");
				WifiMapFile wifiMapFile = new WifiMapFile();
				wifiMapFile.setMapId(mapId);
				wifiMapFile.setMapFileSize(fileSize);
				wifiMapFile.setMapFileDownloadSize("0");
				wifiMapFile.setMapFileDownloadStatus("0");
				wifiMapFile.setLandmarks(
						MappingUtil.transformListToJson(landmarksList));
				// 生成したデータをリストに追加する
				wifiMapFileList.add(wifiMapFile);
			} catch (JSONException e) {
				Log.e(LOG_TAG, "初期入力JSONファイル読み込みエラー" + e.getMessage(), e);
			}
		}
		// DBに登録
		wifiMapFileDao.insertAll(wifiMapFileList);
	}

	/**
	 * True when at least one cached tile rectangle contains the point, including points on its
	 * edges.
	 */
	@Override
	public boolean checkWifiMapExistence(String currentLat, String currentLng) {
		double currentDoubleLat = NumberUtil.toDouble(currentLat);
		double currentDoubleLng = NumberUtil.toDouble(currentLng);

		// mapIdを取得する
		List<String> mapIds = this.acquireMapId(currentDoubleLat, currentDoubleLng);
		return !mapIds.isEmpty();
	}

	/**
	 * ダウンロード状態を初期状態へ変更する
	 * @param mapId
	 */
	private void execUpdateDownloadStatusToInit(String mapId) {
		wifiMapFileDao.updateDownloadStatus(mapId, "0");
	}

	/**
	 * ダウンロード状態をダウンロード中状態へ変更する
	 * @param mapId
	 */
	@Override
	public void execUpdateDownloadStatusToDownloading(String mapId) {
		// Status "2" is one of the two values execDeleteWifiMapsWhenDownloadSuspended treats as
		// interrupted.
		wifiMapFileDao.updateDownloadStatus(mapId, "2");
	}

	/**
	 * ダウンロード状態を解凍中状態へ変更する
	 * @param mapId
	 */
	@Override
	public void execUpdateDownloadStatusToUncompressing(String mapId) {
		// Status "3" is the other value execDeleteWifiMapsWhenDownloadSuspended treats as
		// interrupted.
		wifiMapFileDao.updateDownloadStatus(mapId, "3");
	}

	/**
	 * ダウンロード状態をダウンロード完了状態へ変更する
	 * @param mapId
	 */
	private void execUpdateDownloadStatusToDownloaded(String mapId) {
		wifiMapFileDao.updateDownloadStatus(mapId, "4");
	}

	/**
	 * ダウンロード状態をダウンロード失敗状態へ変更する
	 * @param mapId
	 */
	private void execUpdateWifiMapDownloadStatusToFail(String mapId) {
		wifiMapFileDao.updateDownloadStatus(mapId, "9");
	}

	/**
	 * Installs a map from an already downloaded archive. Each of the three steps returns false on
	 * an error or when interruptDownload becomes true; either way the map is marked failed ("9")
	 * and its AP rows, tile rows and database are removed, and the archive is left in place. Only
	 * after all steps succeed is the MBTiles file moved, the status set to "4" and the archive
	 * deleted.
	 */
	@Override
	@SuppressFBWarnings(value = "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
	public void execDownloadWifiMap(
			String mapId, final File downloadFile, AtomicBoolean interruptDownload) {
		final File tmpFile;
		tmpFile = this.getMapFiledDir();

		// Must run first: registerAp and registerTile read the "_ap.json" and "_map_range.json"
		// files this writes into the map directory.
		boolean tmpFileResult = this.extract(tmpFile, downloadFile, interruptDownload);
		if (!tmpFileResult) {
			// ダウンロード失敗のデータは削除する
			this.execDeleteWifiMapWhenErrorOccurred(mapId);
			return;
		}

        Log.d(LOG_TAG, "registerAp前");
		// Reads and deletes "<mapId>_ap.json"; a missing file returns false and counts as failure.
		boolean registerApResult = this.registerAp(tmpFile, mapId, interruptDownload);
		if (!registerApResult) {
			// ダウンロード失敗のデータは削除する
			this.execDeleteWifiMapWhenErrorOccurred(mapId);
			return;
		}

		Log.d(LOG_TAG, "registerTile前");
		// Reads and deletes "<mapId>_map_range.json" and reloads the tile cache on success.
		boolean registerTileResult = this.registerTile(tmpFile, mapId, interruptDownload);
		if (!registerTileResult) {
			// ダウンロード失敗のデータは削除する
			this.execDeleteWifiMapWhenErrorOccurred(mapId);
			return;
		}

		// 解凍したmbtilesファイルをTjwifiApp.getContext().getDatabasePath()に移す
		String mbtilesName = mapId + ".mbtiles";
		File dbMapFile = new File(tmpFile, mbtilesName);
		dbMapFile.renameTo(TjwifiApp.getContext().getDatabasePath(mbtilesName));

		// Set only here, after every step has succeeded.
		this.execUpdateDownloadStatusToDownloaded(mapId);

		// The archive is deleted only on success; the early returns above leave it on disk.
		if (downloadFile.exists()) {
			downloadFile.delete();
		}
	}

	/**
	 * Resets the status to "0" but keeps the map file row, so the map can be downloaded again;
	 * APs, tile ranges and the MBTiles database go, and the tile cache is reloaded so acquireMapId
	 * stops returning this map.
	 */
	@Override
	public void execDeleteWifiMap(String mapId) {
        this.execUpdateDownloadStatusToInit(mapId);
        this.apDao.deleteByMapId(mapId);
        this.wifiMapTileDao.deleteByMapId(mapId);
        this.mbtilesDao.deleteDb(mapId);

		synchronized(WifiMapLogicImpl.class) {
			wifiMapTiles = this.wifiMapTileDao.selectAll();
		}
	}

	/**
	 * Same cleanup as execDeleteWifiMap, except the status becomes "9" instead of "0".
	 */
	@Override
	public void execDeleteWifiMapWhenErrorOccurred(String mapId) {
        this.execUpdateWifiMapDownloadStatusToFail(mapId);
        this.apDao.deleteByMapId(mapId);
        this.wifiMapTileDao.deleteByMapId(mapId);
        this.mbtilesDao.deleteDb(mapId);

		synchronized(WifiMapLogicImpl.class) {
			wifiMapTiles = this.wifiMapTileDao.selectAll();
		}
	}

	/**
	 * Cleans up every map still marked "2" or "3", the two in-progress statuses, skipping ids in
	 * the given set; the set lets a caller exclude maps whose download is still running. Each
	 * status is handled in its own pass.
	 */
	@SuppressFBWarnings(value = {"NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE",
			"REC_CATCH_EXCEPTION", "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE"})
	@Override
	public void execDeleteWifiMapsWhenDownloadSuspended(Set<String> ignoreExecDeleteMapIds) {
		// ダウンロード中・解凍中のマップを削除対象とする
		this.execDeleteWifiMapsWhenDownloadSuspendedByDownloadStatus(
				ignoreExecDeleteMapIds, "2");
		this.execDeleteWifiMapsWhenDownloadSuspendedByDownloadStatus(
				ignoreExecDeleteMapIds, "3");
	}

	/**
	 * For each map with the given status it deletes matching files from the download and map
	 * directories, then marks it "9" and removes its AP rows, tile rows and database. Any
	 * exception from the file step is swallowed so the database cleanup still runs. The tile cache
	 * is reloaded once after the loop, even when no map matched.
	 */
	private void execDeleteWifiMapsWhenDownloadSuspendedByDownloadStatus(
			final Set<String> ignoreExecDeleteMapIds, String mapDownloadStatus) {
		List<WifiMapFile> wifiMapFiles = wifiMapFileDao.selectByDownloadStatus(mapDownloadStatus);

        for (WifiMapFile wifiMapFile : wifiMapFiles) {
            // 除外指定されたマップIDはスキップ
            String mapId = wifiMapFile.getMapId();
            // A null set means nothing is excluded.
            if (ignoreExecDeleteMapIds != null && ignoreExecDeleteMapIds.contains(mapId)) {
                continue;
            }

            // ファイル削除
            try {
                // 対象のマップIDで始まるファイルを削除対象とする
                FilenameFilter filenameFilter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                    	// Matches mapId itself and names that go on after it with "_" or ".", such
                    	// as "<mapId>_ap.json", "<mapId>_map_range.json" and "<mapId>.mbtiles".
                    	return filename.equals(mapId) || filename.startsWith(mapId + "_")
                    			|| filename.startsWith(mapId + ".");
                    }
                };

                // DLフォルダ
                File[] downloadFiles = getDownloadDir().listFiles(filenameFilter);
                // File.listFiles returns null when the directory can't be listed, so the loop runs
                // only on a real array; the directory is listed a second time for the loop itself.
                if (downloadFiles != null) {
                	for (File targetFile : getDownloadDir().listFiles(filenameFilter)) {
                		if (targetFile.exists()) {
                			targetFile.delete();
                		}
                	}
                }

                // Same deletion for the map directory, where extracted JSON and MBTiles files may
                // remain.
                if (getMapFiledDir().listFiles(filenameFilter) != null) {
                    // マップフォルダ
                    for (File targetFile : getMapFiledDir().listFiles(filenameFilter)) {
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                    }
                }
            } catch (Exception e) {
                // 例外が起きても後続処理を継続する
            }

            // DB削除
            this.execUpdateWifiMapDownloadStatusToFail(mapId);
            // This repeats execDeleteWifiMapWhenErrorOccurred without its cache reload, so the
            // cache is reloaded only once, after all maps.
            this.apDao.deleteByMapId(mapId);
            this.wifiMapTileDao.deleteByMapId(mapId);
            this.mbtilesDao.deleteDb(mapId);
        }

		synchronized(WifiMapLogicImpl.class) {
			wifiMapTiles = this.wifiMapTileDao.selectAll();
		}
	}

	/**
	 * Only resets the status to "0"; files, AP rows, tile rows and the database are left as they
	 * are.
	 */
	@Override
	public void execCancelWifiMap(String mapId) {
		this.execUpdateDownloadStatusToInit(mapId);
	}

	/**
	 * Removes every place row and the file row for the id, then the AP rows, tile rows and MBTiles
	 * database, and reloads the tile cache so the my-map is no longer found by location.
	 */
	@Override
	public void execDeleteMyMap(String myMapId) {
		// MyMapTileテーブル、APテーブルのmapIdは=myMapIdなので削除
		List<MyMapPlace> myMapPlaces = this.myMapPlaceDao.selectByMapId(myMapId);
		if (!myMapPlaces.isEmpty()) {
			for (MyMapPlace myMapPlace : myMapPlaces) {
				this.myMapPlaceDao.delete(myMapPlace);
			}
		}
		MyMapFile myMapFile = this.myMapFileDao.selectByMapId(myMapId);
		if (myMapFile != null) {
			this.myMapFileDao.delete(myMapFile);
		}
		this.apDao.deleteByMapId(myMapId);
		this.wifiMapTileDao.deleteByMapId(myMapId);
		this.mbtilesDao.deleteDb(myMapId);

		synchronized(WifiMapLogicImpl.class) {
			wifiMapTiles = this.wifiMapTileDao.selectAll();
		}
	}

    /**
     * Turns the tile coordinates into a point with tile2lat and tile2lng, finds the maps whose
     * ranges contain that point, and queries their MBTiles databases in cache order; the first
     * non-null image wins. Returns null when no map has the tile. Base64.DEFAULT inserts line
     * breaks into the encoded text.
     */
    @Override
    public String getTileImage(String zoomLevel, String tileX, String tileY) {
        // タイルを含むMBTilesのDB名(mapId)を取得
		double tileLat = LocationUtil.tile2lat(NumberUtil.toInt(tileY), NumberUtil.toInt(zoomLevel));
		double tileLng = LocationUtil.tile2lng(NumberUtil.toInt(tileX), NumberUtil.toInt(zoomLevel));
        List<String> mapIds = this.acquireMapId(tileLat, tileLng);

        // タイル画像データをDBから取得
        byte[] tileImage = null;
        // Loops until a database returns data; later maps are not queried once one has the tile.
        for (String mapId : mapIds) {
            tileImage = this.mbtilesDao.selectTileData(mapId, zoomLevel, tileX, tileY);
            if (tileImage == null) {
                continue;
            }
            break;
        }

        if (tileImage == null) {
            return null;
        }

        String tileImageStr = Base64.encodeToString(tileImage, Base64.DEFAULT);

        return tileImageStr;
    }

	/**
	 * Both bounds start at 17. A position of exactly (0, 0) is treated as no position and returns
	 * 17/17. Each covering map can only raise max and lower min; with no covering map the answer
	 * is max 17, min 15. Example: maps with zooms 13-16 and 15-18 give min 13 (from the first) and
	 * max 18 (from the second).
	 */
	@Override
	public Map<String, Integer> getTileZoomSize(String currnetLat, String currnetLng) {
		double tmpNowLat = NumberUtil.toDouble(currnetLat);
		double tmpNowLng = NumberUtil.toDouble(currnetLng);
		Map<String, Integer> mapZoomsResult = new HashMap<>();
		mapZoomsResult.put("max", 17);
		mapZoomsResult.put("min", 17);
		if (tmpNowLat == 0 && tmpNowLng == 0) {
			return mapZoomsResult;
		}
		// ピンアイコンのタイルが存在しているMBTilesを対象とし、すべてのズームレベルを取得する
		// mapIdを取得する
		List<String> mapIds = this.acquireMapId(tmpNowLat, tmpNowLng);
		for (String mapIdTmp : mapIds) {
			Map<String, Integer> mapTmp = this.mbtilesDao.selectZoomLevel(mapIdTmp);
			if (mapTmp != null && mapTmp.size() > 0) {
				// The map's own range only widens the result, so max never drops below 17 and min
				// never rises above 17 while a map covers the point.
				if (mapZoomsResult.get("max") < mapTmp.get("max")) {
					mapZoomsResult.put("max", mapTmp.get("max"));
				}
				if (mapZoomsResult.get("min") > mapTmp.get("min")) {
					mapZoomsResult.put("min", mapTmp.get("min"));
				}
			}
		}
		// Checked after the loop so a point outside every map gets the 17/15 pair instead of the
		// starting 17/17.
		if (mapIds.size() == 0) {
			// 該当位置がマップ範囲外の場合は、最大レベル17、最小レベル15を返す
			mapZoomsResult.put("max", 17);
			mapZoomsResult.put("min", 15);
		}
		return mapZoomsResult;
	}

	/**
	 * Writes base64 data to the icon cache directory under a file named mapId; returns the saved
	 * path, or null when the data is blank or the directory can't be created.
	 */
	@Override
	public String saveIconFile (String mapId, String iconFileBase64) {
		// データがない場合はnullを返す
		if (StringUtil.isNotBlank(iconFileBase64)) {
			File cacheDir = this.getCacheDir("wifi_map", "icon");
			File file = new File(cacheDir, mapId);
			if (!createDir(cacheDir)) {
				return null;
			}
			return saveBase64File(iconFileBase64, file);
		}
		return null;
	}

	/**
	 * @param wifiMapPlace Entity
	 * @return WifiMapPlaceVo
	 */
	private WifiMapPlaceVo convertEntityToVo(WifiMapPlace wifiMapPlace) {
		// Place type comes from the row here, unlike the MyMapPlace converter, which always
		// reports "2".
		WifiMapPlaceVo wifiMapPlaceVo = new WifiMapPlaceVo(
				wifiMapPlace.getId(),
				wifiMapPlace.getMapId(),
				wifiMapPlace.getPlaceName(),
				wifiMapPlace.getPlaceType(),
				null, // アイコンはnull
				wifiMapPlace.getIconFile(),
				wifiMapPlace.getMapCenterLat(),
				wifiMapPlace.getMapCenterLng(),
				wifiMapPlace.getDisplayOrder(),
				wifiMapPlace.getInsertTimestamp(),
				wifiMapPlace.getUpdateTimestamp());
		return wifiMapPlaceVo;
	}

	/**
	 * @param myMapPlace Entity
	 * @return MyMapPlaceVo
	 */
	private MyMapPlaceVo convertEntityToVo(MyMapPlace myMapPlace) {
		// Place type is always "2" whatever the row holds; the icon data slot is null, so only the
		// icon path is passed on.
		MyMapPlaceVo myMapPlaceVo = new MyMapPlaceVo(
			myMapPlace.getId(),
			myMapPlace.getMapId(),
			myMapPlace.getPlaceName(),
			"2",
			null, // アイコンはnull
			myMapPlace.getIconFile(),
			myMapPlace.getMapCenterLat(),
			myMapPlace.getMapCenterLng(),
			myMapPlace.getMapTopLat(),
			myMapPlace.getMapBottomLat(),
			myMapPlace.getMapLeftLng(),
			myMapPlace.getMapRightLng(),
			myMapPlace.getDisplayOrder(),
			myMapPlace.getInsertTimestamp(),
			myMapPlace.getUpdateTimestamp());
		return myMapPlaceVo;
	}

	/**
	 * @param myMapPlaceVo Vo
	 * @return MyMapPlace Entity
	 */
	private MyMapPlace convertVoToEntity(MyMapPlaceVo myMapPlaceVo) {
		MyMapPlace myMapPlace = new MyMapPlace();
		myMapPlace.setId(myMapPlaceVo.getId());
		myMapPlace.setMapId(myMapPlaceVo.getMapId());
		myMapPlace.setPlaceName(myMapPlaceVo.getPlaceName());
		// Always "2", whatever type the VO carries.
		myMapPlace.setPlaceType("2");
		myMapPlace.setIconFile(myMapPlaceVo.getIconFilePath());
		myMapPlace.setMapCenterLat(myMapPlaceVo.getMapCenterLat());
		myMapPlace.setMapCenterLng(myMapPlaceVo.getMapCenterLng());
		myMapPlace.setMapTopLat(myMapPlaceVo.getMapTopLat());
		myMapPlace.setMapBottomLat(myMapPlaceVo.getMapBottomLat());
		myMapPlace.setMapLeftLng(myMapPlaceVo.getMapLeftLng());
		myMapPlace.setMapRightLng(myMapPlaceVo.getMapRightLng());
		myMapPlace.setDisplayOrder(myMapPlaceVo.getDisplayOrder());
		return myMapPlace;
	}

	/**
	 * @param ap Entity
	 * @return WifiMapApVo
	 */
	private WifiMapApVo convertEntityToVo(Ap ap) {
		// ssidsList変換
		List<?> tmpSsidList = MappingUtil.transformJsonToList(ap.getSsid());
		// The ssid column holds JSON array text; when MappingUtil gives null the VO gets an empty
		// list, and each element is turned into a String.
		List<String> ssidsList = new ArrayList<>();
		if (tmpSsidList != null) {
			for (Object tmpSsid : tmpSsidList) {
				ssidsList.add(tmpSsid.toString());
			}
		}

		WifiMapApVo wifiMapApVo = new WifiMapApVo(
				ap.getApid(),
				ap.getLat(),
				ap.getLng(),
				ap.getGeohash(),
				ap.getAreaName(),
				ssidsList);
		return wifiMapApVo;
	}

	/**
	 * @param wifiMapApVo Vo
	 * @return Ap Entity
	 */
	private Ap convertVoToEntity(WifiMapApVo wifiMapApVo) {
		// ssidsList変換
		String ssid = "";
		// An empty ssid list is stored as "", not as JSON text; getSsids must not return null.
		if (!wifiMapApVo.getSsids().isEmpty()) {
			ssid = MappingUtil.transformListToJson(wifiMapApVo.getSsids());
		}
		Ap ap = new Ap();
		ap.setApid(wifiMapApVo.getApid());
		ap.setLat(wifiMapApVo.getLat());
		ap.setLng(wifiMapApVo.getLng());
		ap.setGeohash(wifiMapApVo.getGeohash());
		ap.setAreaName(wifiMapApVo.getAreaName());
		ap.setSsid(ssid);
		// registerAp(String, List) overwrites this mapId with its own argument right after the
		// conversion.
		ap.setMapId(wifiMapApVo.getMapId());
		return ap;
	}

	/**
	 * @param wifiMapFile Entity
	 * @return WifiMapFileVo
	 */
	private WifiMapFileVo convertEntityToVo(WifiMapFile wifiMapFile) {
		// landmarksList変換
		List<?> tmpLandmarksList = MappingUtil.transformJsonToList(wifiMapFile.getLandmarks());
		// Landmarks are stored as JSON text; null from MappingUtil gives an empty list, never
		// null.
		List<String> landmarks = new ArrayList<>();
		if (tmpLandmarksList != null) {
			for (Object tmp : tmpLandmarksList) {
				landmarks.add(tmp.toString());
			}
		}

		WifiMapFileVo wifiMapFileVo = new WifiMapFileVo(
				wifiMapFile.getMapId(),
				wifiMapFile.getMapFileSize(),
				wifiMapFile.getMapFileDownloadSize(),
				wifiMapFile.getMapFileLastReceptionTimestamp(),
				wifiMapFile.getMapFileDownloadStatus(),
				landmarks);
		return wifiMapFileVo;
	}

	/**
	 * @param myMapFile Entity
	 * @return MyMapFileVo
	 */
	private MyMapFileVo convertEntityToVo(MyMapFile myMapFile) {
		// This VO is built without landmarks, unlike WifiMapFileVo.
		MyMapFileVo myMapFileVo = new MyMapFileVo(
				myMapFile.getMapId(),
				myMapFile.getMapFileSize(),
				myMapFile.getMapFileDownloadSize(),
				myMapFile.getMapFileLastReceptionTimestamp(),
				myMapFile.getMapFileDownloadStatus());
		return myMapFileVo;
	}

	/**
	 * Returns the mapId of each cached rectangle containing the point, bounds included, in cache
	 * order. A map appears once per matching rectangle, so a map with two overlapping ranges
	 * appears twice. Example: a range with top 35.7, bottom 35.6, left 139.7 and right 139.8
	 * matches (35.65, 139.75) and also the corner (35.7, 139.8). Reading the field once into tiles
	 * keeps one list for the whole loop even if a writer swaps it.
	 */
	private List<String> acquireMapId(final double currentLat, final double currentLng) {

		// The database is read on first use and after clearCache. Otherwise the list changes only
		// when a writer replaces it.
		List<WifiMapTile> tiles = wifiMapTiles;
		if (tiles == null) {
			synchronized(WifiMapLogicImpl.class) {
				// WifiMapTileを取得
				tiles = this.wifiMapTileDao.selectAll();
				wifiMapTiles = tiles;
			}
		}

		List<String> mapIds = new ArrayList<>();
		for (WifiMapTile wifiMapTileTmp : tiles) {
			double tmpTopLat = NumberUtil.toDouble(wifiMapTileTmp.getMapAreaLatTop());
			double tmpBottomLat = NumberUtil.toDouble(wifiMapTileTmp.getMapAreaLatBottom());
			double tmpLeftLng = NumberUtil.toDouble(wifiMapTileTmp.getMapAreaLngLeft());
			double tmpRightLng = NumberUtil.toDouble(wifiMapTileTmp.getMapAreaLngRight());
			// Matching requires bottom <= top and left <= right, so a row stored with the
			// latitudes reversed matches no point.
			if (tmpBottomLat <= currentLat && currentLat <= tmpTopLat
					&& tmpLeftLng <= currentLng && currentLng <= tmpRightLng) {
				mapIds.add(wifiMapTileTmp.getMapId());
			}
		}
		return mapIds;
	}

	/**
	 * 場所情報のアイコンデータ(Base64)をファイルに保存します。
	 * @param baseMapPlaceVo
	 * @return 保存したファイルのパス。データがない場合や保存できない場合はnull
	 */
	private String saveIconFile(BaseMapPlaceVo baseMapPlaceVo) {
		// データがない場合はnullを返す
		if (StringUtil.isNotBlank(baseMapPlaceVo.getIconFileData())) {
			// The file is named by the VO's mapId, so places sharing a mapId share one icon file.
			File cacheDir = getCacheDir("wifi_map", "icon");
			File file = new File(cacheDir, baseMapPlaceVo.getMapId());
			if (!createDir(cacheDir)) {
				return null;
			}

			String filePath = saveBase64File(baseMapPlaceVo.getIconFileData(), file);
			if (filePath != null) {
				// The path is also written into the VO, which is how the lists returned by
				// registerPlaces and registerMyMapPlaces carry the new icon paths.
				baseMapPlaceVo.setIconFilePath(filePath);
			}
			return filePath;
		}
		return null;

	}

    /**
     * Writes each archive entry to dstDir, skipping directory entries. An IOException, including
     * an entry that resolves outside dstDir, deletes every file recorded so far and returns false.
     * An interrupt returns false between chunks without deleting anything. The inner finally
     * closes each entry and its output stream, the outer one the archive.
     */
    @SuppressFBWarnings(value = "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    private boolean extract(File dstDir, File archiveFile, AtomicBoolean interruptDownload) {
        ZipInputStream zipInputStream = null;
        List<String> extractedFilePathByTemp = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        Log.d(LOG_TAG, "解凍開始");
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(archiveFile));
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                BufferedOutputStream unzipBos = null;
                try {
                    if (zipEntry.isDirectory()) {
                        Log.d(LOG_TAG, "zipEntry is directory. [" + zipEntry.getName() + "]");
                        zipInputStream.closeEntry();
                        // Not support directories
                        continue;
                    }
                    // The check below compares canonical paths with a trailing separator. Example:
                    // with dstDir "/a/map", an entry "../x" resolves to "/a/x", and a name
                    // resolving to "/a/map2/f" fails too, because "/a/map2/f" doesn't start with
                    // "/a/map/". The check is skipped when dstDir is null.
                    File unzipFile = new File(dstDir, zipEntry.getName());
                    // 展開先ディレクトリの外を指すエントリは不正として扱う
                    if (dstDir != null && !unzipFile.getCanonicalPath().startsWith(
                            dstDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid zip entry. [" + zipEntry.getName() + "]");
                    }
                    // Recorded before writing, so a half-written file is also removed by the
                    // failure cleanup.
                    extractedFilePathByTemp.add(zipEntry.getName());

                    // Creates parent directories for entry names with subpaths; its result isn't
                    // checked, and a failure shows up when the output stream opens.
                    createDir(new File(unzipFile.getParent()));

                    unzipBos = new BufferedOutputStream(new FileOutputStream(unzipFile));
                    // 1048576 bytes is 1 MiB, the "1024KB" buffer named in the timing log.
                    byte[] readBytes = new byte[1048576];
                    int length;
                    while ((length = zipInputStream.read(readBytes)) != -1) {
                    	// Checked before each write, so a cancel takes effect within one buffer.
                    	if (interruptDownload.get()) {
                    		return false;
                    	}
                        unzipBos.write(readBytes, 0, length);
                    }
                } finally {
                    Log.d(LOG_TAG, "close zipEntry. [" + zipEntry.getName() + "]");
                    // Runs for every entry, including the early return on interrupt, so no entry
                    // or output stream is left open.
                    zipInputStream.closeEntry();
                    if (unzipBos != null) {
                        Log.d(LOG_TAG, "close output stream. [" + zipEntry.getName() + "]");
                        unzipBos.close();
                    }
                }
            }
			Log.d(LOG_TAG, "解凍終了:" + (System.currentTimeMillis() - startTime) / 1000.0 + "秒[bufsize1024KB]");
            return true;
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            // 解凍エラー時は一時フォルダにいったん現段階での展開済ファイル全てを削除する。
            for (String entryName : extractedFilePathByTemp) {
                // Paths are rebuilt from the recorded entry names against dstDir, the same way
                // they were created.
                File file = new File(dstDir, entryName);
                if (file.exists()) {
                    file.delete();
                }
            }
            return false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Converts each VO, forces its mapId to the argument and inserts everything in one DAO call,
     * returning the DAO's result. Unlike the file-based registerAp, existing rows for mapId are
     * not deleted first.
     */
    @Override
	public long registerAp(String mapId, List<WifiMapApVo> apList) {
		List<Ap> aps = new ArrayList<>();

		for (WifiMapApVo apVo : apList) {
			Ap ap = this.convertVoToEntity(apVo);
			ap.setMapId(mapId);
	        aps.add(ap);
		}

		long apCount = this.apDao.insertAll(aps);
		return apCount;
	}

	@Override
	public Integer getMaxMyMapId() {
		return this.selectMaxMyMapId();
	}

	/**
	 * Example: a maximum of 4 gives "mymap5"; with no database open selectMaxMyMapId gives 0, so
	 * the result is "mymap1". Locale.JAPAN fixes how %d formats the digits.
	 */
	@Override
	public String getNextMapId() {
		Integer maxId = selectMaxMyMapId();

		String nextMapId = String.format(
				Locale.JAPAN,
				"mymap%d",
				(maxId + 1));
		return nextMapId;
	}

	/**
	 * Returns the MBTiles database size the DAO reports; saveMyMapData treats 0 as no tiles
	 * stored.
	 */
	@Override
	public long getMbtilesSize(String dbName) {
		return this.mbtilesDao.getDbSize(dbName);
	}

    /**
     * 自分地図のPKのMaxを取得します。
     * @return 最大のID
     */
	private Integer selectMaxMyMapId() {
		Integer ret = 0;
        // No open database gives 0, which getNextMapId turns into "mymap1".
        if (this.wifiMapRawQueryDao.isNullDb()) {
            return ret;
        } else {
            // The DAO's lock is held while the cursor is read, and the cursor is closed in finally
            // even if reading throws.
            synchronized (this.wifiMapRawQueryDao.dbLockObj) {
                Cursor cursor = this.wifiMapRawQueryDao.getMaxMyMapId();
                try {
                    // If the query returns several rows the last one wins; no rows leaves 0.
                    while (cursor.moveToNext()) {
                        ret = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return ret;
	}

    /**
     * 自分地図の件数を取得します。
     * @return 件数
     */
	private int selectCountMyMap() {
		int ret = 0;
        // Same locking and cursor handling as selectMaxMyMapId; no database or no rows gives 0.
        if (this.wifiMapRawQueryDao.isNullDb()) {
            return ret;
        } else {
            synchronized (this.wifiMapRawQueryDao.dbLockObj) {
                Cursor cursor = this.wifiMapRawQueryDao.getCountMyMap();
                try {
                    while (cursor.moveToNext()) {
                        ret = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return ret;
	}

    /**
     * フォルダに存在するAPファイルをDBに反映します。
     * @param dir ディレクトリ
     * @param mapId マップID
     * @param interruptDownload ダウンロードを止めるかどうか
     * @return DBへの反映が成功か失敗か。<br>trueは成功でtrue。falseは失敗でfalse。
     */
    @SuppressFBWarnings(value = "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
	private boolean registerAp(File dir, String mapId, AtomicBoolean interruptDownload) {
        long startTime = System.currentTimeMillis();
        Log.d(LOG_TAG, "AP登録開始");
        FileInputStream fileInputStream = null;
		// A missing file returns false, which execDownloadWifiMap treats as a failed download.
		File mapFile = new File(dir, mapId + "_ap.json");
		if (!mapFile.exists()) {
			return false;
		}

        String allJsonStr = "";
        try {
            fileInputStream = new FileInputStream(mapFile);
            // The whole file is read into one array sized to its length and decoded as UTF-8.
            byte[] jsonBytes = new byte[(int) mapFile.length()];
            if (fileInputStream.read(jsonBytes) < 0) {
                throw new TjwifiRuntimeException("Could not read mapfile [" + mapId + "_ap.json]");
            } else {
            	allJsonStr = new String(jsonBytes, UTF8);
            }

        } catch (IOException e) {
            // IO errors are rethrown as TjwifiRuntimeException, so they leave execDownloadWifiMap
            // as exceptions rather than through its failure-status path.
            throw new TjwifiRuntimeException(e);

        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            // The JSON file is deleted whether reading succeeded or not.
            if (mapFile.exists()) {
                mapFile.delete();
            }
        }

        JSONObject wififileJson = JsonUtil.createJSONObject(allJsonStr);
		List<JSONObject> apJsonList = JsonUtil.getObjectList(wififileJson, "ap");

		// Existing AP rows for the map are removed before parsing, so a repeated download replaces
		// them instead of adding duplicates.
		this.apDao.deleteByMapId(mapId);

        List<Ap> aps = new ArrayList<>();

		for (JSONObject apJson : apJsonList) {
			// Stopping here leaves the map with no AP rows, since the old ones are already deleted
			// and nothing new has been inserted.
			if (interruptDownload.get()) {
				return false;
			}
			String apid = JsonUtil.getString(apJson, "apid");
	        // A missing lat or lng becomes 0 rather than skipping the access point.
	        Double lat = JsonUtil.getDouble(apJson, "lat", 0d);
	        Double lng = JsonUtil.getDouble(apJson, "lng", 0d);
	        String geohash = JsonUtil.getString(apJson, "geohash");
	        String areaName = JsonUtil.getString(apJson, "area_name");
	        String ssid = JsonUtil.getString(apJson, "ssid");

	        Ap ap = new Ap();
	        ap.setApid(apid);
	        ap.setLat(lat);
	        ap.setLng(lng);
	        ap.setGeohash(geohash);
	        ap.setAreaName(areaName);
	        ap.setSsid(ssid);
	        ap.setMapId(mapId);
	        aps.add(ap);
		}
		Log.d(LOG_TAG, "AP登録完了(JSON解析):" + (System.currentTimeMillis() - startTime) / 1000.0 + "秒");
		startTime = System.currentTimeMillis();
        // All parsed access points go in with one bulk insert after parsing finishes.
        this.apDao.insertAll(aps);
        Log.d(LOG_TAG, "AP登録完了(データ投入):" + (System.currentTimeMillis() - startTime) / 1000.0 + "秒");
		return true;
	}

	/**
	 * Stores one rectangle in the argument order top, bottom, left, right, whatever the parameter
	 * names say; saveMyMapData passes its bounds in that order. The tile cache is not reloaded
	 * here.
	 */
	@Override
	public long registerTile(
			String mapId, String minLatG6, String maxLatG6, String minLonG6, String maxLonG6) {
		WifiMapTile wifiMapTile = new WifiMapTile();
		wifiMapTile.setMapId(mapId);
		wifiMapTile.setMapAreaLatTop(minLatG6);
		wifiMapTile.setMapAreaLatBottom(maxLatG6);
		wifiMapTile.setMapAreaLngLeft(minLonG6);
		wifiMapTile.setMapAreaLngRight(maxLonG6);
        return this.wifiMapTileDao.insert(wifiMapTile);
	}


    /**
     * Reads "<mapId>_map_range.json", replaces the map's tile rows with its "map_range" rectangles
     * one insert at a time, and reloads the tile cache. The file is deleted after reading. A
     * missing file or an interrupt returns false; after an interrupt the cache isn't reloaded
     * here, and execDownloadWifiMap's failure path removes the rows and reloads it.
     */
    @SuppressFBWarnings(value = "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
	private boolean registerTile(File dir, String mapId, AtomicBoolean interruptDownload) {
        FileInputStream fileInputStream = null;
		File mapFile = new File(dir, mapId + "_map_range.json");
		if (!mapFile.exists()) {
			return false;
		}

        String allJsonStr = "";
        try {
            fileInputStream = new FileInputStream(mapFile);
            byte[] jsonBytes = new byte[(int) mapFile.length()];
            if (fileInputStream.read(jsonBytes) < 0) {
                throw new TjwifiRuntimeException("Could not read mapfile [" + mapId + "_map_range.json]");
            } else {
            	allJsonStr = new String(jsonBytes, UTF8);
            }

        } catch (IOException e) {
            throw new TjwifiRuntimeException(e);

        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            if (mapFile.exists()) {
                mapFile.delete();
            }
        }

        JSONObject wififileJson = JsonUtil.createJSONObject(allJsonStr);
		List<JSONObject> apJsonList = JsonUtil.getObjectList(wififileJson, "map_range");

		// Old ranges for the map are removed first, so a repeated download doesn't leave duplicate
		// rectangles.
		this.wifiMapTileDao.deleteByMapId(mapId);

		for (JSONObject apJson : apJsonList) {
			if (interruptDownload.get()) {
				return false;
			}
			// JSON "lat_top", "lat_bottom", "lng_left" and "lng_right" map straight to the top,
			// bottom, left and right columns that acquireMapId compares against.
			String minLatG6 = JsonUtil.getString(apJson, "lat_top");
	        String maxLatG6 = JsonUtil.getString(apJson, "lat_bottom");
	        String minLonG6 = JsonUtil.getString(apJson, "lng_left");
	        String maxLonG6 = JsonUtil.getString(apJson, "lng_right");

			WifiMapTile wifiMapTile = new WifiMapTile();
			wifiMapTile.setMapId(mapId);
			wifiMapTile.setMapAreaLatTop(minLatG6);
			wifiMapTile.setMapAreaLatBottom(maxLatG6);
			wifiMapTile.setMapAreaLngLeft(minLonG6);
			wifiMapTile.setMapAreaLngRight(maxLonG6);
	        this.wifiMapTileDao.insert(wifiMapTile);
		}

		// Reloaded so acquireMapId, and through it getTileImage and getTileZoomSize, sees the new
		// ranges at once.
		synchronized(WifiMapLogicImpl.class) {
			// WifiMapTileを取得
			wifiMapTiles = this.wifiMapTileDao.selectAll();
		}

		return true;
	}
}
