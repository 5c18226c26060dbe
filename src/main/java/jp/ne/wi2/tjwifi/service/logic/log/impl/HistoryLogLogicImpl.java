/*
 * Records app events as history log rows whose data column is a tab-joined string, and hands them
 * back in batches for sending. Each event method first requires an account with both luid and epid
 * set, builds its data through createLogData, tags it with a type constant and the app version
 * name, and stores it through register, which refuses new rows once 5000 are held. Location logs
 * also own access point rows keyed by the new history log id; getSendLog reattaches them and
 * removeOldById deletes them. Opened recommend ids live in a separate table that is trimmed toward
 * 1000 rows.
 */
package jp.ne.wi2.tjwifi.service.logic.log.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.AdX.tag.AdXConnect;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.ContextHolder;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.PackageUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.UpgradeDao;
import jp.ne.wi2.tjwifi.data.dao.table.AccessPointHistoryLogDao;
import jp.ne.wi2.tjwifi.data.dao.table.ContentOpenDao;
import jp.ne.wi2.tjwifi.data.dao.table.HistoryLogDao;
import jp.ne.wi2.tjwifi.data.entity.table.AccessPointHistoryLog;
import jp.ne.wi2.tjwifi.data.entity.table.ContentOpen;
import jp.ne.wi2.tjwifi.data.entity.table.HistoryLog;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.core.I2Account;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.log.HistoryLogLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.log.AccessPointHistoryLogVo;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogVo;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class HistoryLogLogicImpl extends BaseLogic implements HistoryLogLogic {

	private static final Logger LOGGER = Logger.getLogger(HistoryLogLogicImpl.class.getSimpleName());

	/**
	 * Passed as a string to selectOld, so one getSendLog call asks for 500 history rows; access
	 * point rows for location entries come on top of that.
	 */
	private static final int SEND_LOG_MAX_COUNT = 500;

	/**
	 * Once countAll reaches this, register returns null without inserting; with 5000 rows stored,
	 * the next event is dropped rather than replacing an older row.
	 */
	private static final int STORE_LOG_MAX_COUNT = 5000;

	/**
	 * After each content-open insert, deleteOldByCount is called with this limit.
	 */
	private static final int CONTENT_OPEN_MAX_COUNT = 1000;

	/**
	 * Stored in the type column; only TYPE_LOCATION is compared back, in getSendLog, to decide
	 * whether access point rows are attached.
	 */
	private static final String TYPE_ACQUIRE = "acquire";
	private static final String TYPE_RECEIVED_PUSH_CONTENTS = "push";
	private static final String TYPE_RECEIVED_PULL_CONTENTS = "pull";
	private static final String TYPE_READ_CONTENTS = "readContents";
	private static final String TYPE_MORE_INFO = "moreInfo";
	private static final String TYPE_LOCATION = "location";
	private static final String TYPE_REACQUIRE = "reacquire";
	private static final String TYPE_ACTIVE_INTERVAL = "active";
	private static final String TYPE_USER_INFO = "user";

	/**
	 * Both slots take %s, so each value keeps its own string form: "35.68" and "139.76" give
	 * "35.68,139.76".
	 */
	private static final String LATLNG_FORMAT = "%s,%s";

	private HistoryLogDao historyLogDao = new HistoryLogDao();
	private AccessPointHistoryLogDao accessPoinHistoryLogDao = new AccessPointHistoryLogDao();
	private ContentOpenDao contentOpenDao = new ContentOpenDao();

	@Override
	public List<HistoryLogVo> getSendLog() {
		List<HistoryLog> entities = historyLogDao.selectOld(String.valueOf(SEND_LOG_MAX_COUNT));
		List<HistoryLogVo> vos = new ArrayList<>(entities.size());
		for(HistoryLog entity : entities) {
			HistoryLogVo vo = convertEntityToVo(entity);
			// Non-location entries get no access point list set here.
			if(TYPE_LOCATION.equals(entity.getType())) {
				// 位置情報の場合、ログIDに紐づくAP履歴ログ情報を取得する
				String historyLogId = entity.getId();
				// Children are looked up by the parent's id string, the same id
				// registerLocationTimestamp passed when inserting them.
				List<AccessPointHistoryLog> accessPointHistoryLogs = accessPoinHistoryLogDao.selectByHistoryLogId(historyLogId);
				ArrayList<AccessPointHistoryLogVo> accessPointHistoryLogVos = new ArrayList<>();
				for (AccessPointHistoryLog accessPointHistoryLog : accessPointHistoryLogs) {
					accessPointHistoryLogVos.add(convertEntityToVo(accessPointHistoryLog));
				}
				vo.setAccessPointHistoryLogVos(accessPointHistoryLogVos);
			}
			vos.add(vo);
		}
		return vos;
	}

	@Override
	public HistoryLogVo register(HistoryLogVo vo) {
		if(STORE_LOG_MAX_COUNT <= historyLogDao.countAll()) {
			// 現在保存中のレコード数がSTORE_LOG_MAX_COUNTに達している場合は何もしない
			return null;
		}
		HistoryLog entity = convertVoToEntity(vo);
		// An insert result of -1 marks failure and turns the result into null; otherwise the row
		// id is written back into the caller's own vo, which is also what gets returned.
		long id = historyLogDao.insert(entity);
		if(id != -1) {
			vo.setId(String.valueOf(id));
		} else {
			vo = null;
		}
		return vo;
	}

	@Override
	public HistoryLogVo registerUserInfo() {
		HistoryLogVo vo = null;
		I2Account i2Account = getI2Account();
		if(i2Account == null) {
			return vo;
		}

		Context context = ContextHolder.getContext();

		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// 1 for any SIM state other than SIM_STATE_ABSENT, including unknown or locked states,
		// else 0.
		int simState = TelephonyManager.SIM_STATE_ABSENT != telephonyManager.getSimState() ? 1 : 0;
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// 1 when the location manager lists any provider at all, not only GPS; 0 when that list is
		// empty.
		int gpsProvider = 0 < locationManager.getAllProviders().size() ? 1 : 0;

		// firstInstallTime is epoch milliseconds and is formatted as ISO 8601 like the other
		// timestamps.
		Date installTime = new Date(PackageUtil.getPackageInfo(context).firstInstallTime);
		// Field order defines the log format: app id, luid, epid, platform, OS release, model, SIM
		// flag, provider flag, install time, language.
		String data = createLogData(
				ApplicationIdUtil.getApplicationId(),
				i2Account.getLuid(),
				i2Account.getEpid(),
				"android",
				Build.VERSION.RELEASE,
				Build.MODEL,
				simState,
				gpsProvider,
				DateUtil.formatISO8601(installTime),
				LocaleUtil.getLogLang()
				);
		vo = new HistoryLogVo(TYPE_USER_INFO, data, PackageUtil.getVersionName(ContextHolder.getContext()));
		vo = register(vo);
		return vo;
	}

	@Override
	public HistoryLogVo registerActiveTimeInfo(String foregroundTimestamp,
			String backgroundTimestamp) {
		HistoryLogVo vo = null;
		I2Account i2Account = getI2Account();
		if(i2Account == null) {
			return vo;
		}

		// The current time is supplied as the fallback value for both timestamp conversions.
		Date startTime = new Date(NumberUtil.toLong(foregroundTimestamp, DateUtil.now().getTime()));
		Date endTime = new Date(NumberUtil.toLong(backgroundTimestamp, DateUtil.now().getTime()));
		// The last field is whole seconds between start and end, truncated by long division: a
		// start of 1,000 ms and an end of 61,500 ms give 60. It is negative when the background
		// time precedes the foreground time.
		String data = createLogData(
				ApplicationIdUtil.getApplicationId(),
				i2Account.getLuid(),
				i2Account.getEpid(),
				DateUtil.formatISO8601(startTime),
				(endTime.getTime() - startTime.getTime()) / 1000
				);
		vo = new HistoryLogVo(TYPE_ACTIVE_INTERVAL, data, PackageUtil.getVersionName(ContextHolder.getContext()));
		vo = register(vo);
		return vo;
	}

	@Override
	public HistoryLogVo registerContentPushTimestamp(String recommendId, String receptionTimestamp) {
		HistoryLogVo vo = null;
		I2Account i2Account = getI2Account();
		if(i2Account == null) {
			return vo;
		}

		Date time = new Date(NumberUtil.toLong(receptionTimestamp, DateUtil.now().getTime()));
		// With no current location the last field is empty, but the tab before it is kept because
		// earlier fields already hold text.
		String data = createLogData(
				ApplicationIdUtil.getApplicationId(),
				i2Account.getLuid(),
				i2Account.getEpid(),
				DateUtil.formatISO8601(time),
				recommendId,
				getCurrentLatLngString()
				);
		vo = new HistoryLogVo(TYPE_RECEIVED_PUSH_CONTENTS, data, PackageUtil.getVersionName(ContextHolder.getContext()));
		vo = register(vo);
		return vo;
	}

	@Override
	public HistoryLogVo registerContentPullTimestamp(String sponsorId, String contentsId, String recommentId, String receptionTimestamp) {
		HistoryLogVo vo = null;
		I2Account i2Account = getI2Account();
		if(i2Account == null) {
			return vo;
		} else if(!StringUtil.isNotBlanks(recommentId, sponsorId, contentsId)) {
			return vo;
		}

		Date time = new Date(NumberUtil.toLong(receptionTimestamp, DateUtil.now().getTime()));
		String data = createLogData(
				ApplicationIdUtil.getApplicationId(),
				i2Account.getLuid(),
				i2Account.getEpid(),
				recommentId,
				sponsorId,
				contentsId,
				DateUtil.formatISO8601(time),
				getCurrentLatLngString()
				);
		vo = new HistoryLogVo(TYPE_RECEIVED_PULL_CONTENTS, data, PackageUtil.getVersionName(ContextHolder.getContext()));
		vo = register(vo);
		return vo;
	}

	@Override
	public HistoryLogVo registerContentReadTimestamp(String recommendId, String deliveryTypeValue) {
		HistoryLogVo vo = null;
		I2Account i2Account = getI2Account();
		if(i2Account == null) {
			return vo;
		}

		// The open record is inserted before the history log and whether or not register later
		// accepts it, so a caller that needs isFirstOpen for this id should check it before
		// calling this method.
		registerContentOpen(recommendId);

		String data = createLogData(
				ApplicationIdUtil.getApplicationId(),
				i2Account.getLuid(),
				i2Account.getEpid(),
				recommendId,
				deliveryTypeValue,
				DateUtil.formatISO8601(DateUtil.now()),
				getCurrentLatLngString()
				);
		vo = new HistoryLogVo(TYPE_READ_CONTENTS, data, PackageUtil.getVersionName(ContextHolder.getContext()));
		vo = register(vo);
		return vo;
	}

	@Override
	public HistoryLogVo registerMoreInfoTimestamp(String sponsorId, String contentsId, String recommendId) {
		HistoryLogVo vo = null;
		I2Account i2Account = getI2Account();
		if(i2Account == null) {
			return vo;
		}

		String data = createLogData(
				ApplicationIdUtil.getApplicationId(),
				i2Account.getLuid(),
				i2Account.getEpid(),
				recommendId,
				sponsorId,
				contentsId,
				DateUtil.formatISO8601(DateUtil.now()),
				getCurrentLatLngString()
				);
		vo = new HistoryLogVo(TYPE_MORE_INFO, data, PackageUtil.getVersionName(ContextHolder.getContext()));
		vo = register(vo);
		return vo;
	}

	@Override
	public HistoryLogVo registerAcquireTimestamp() {
		HistoryLogVo vo = null;
		I2Account i2Account = getI2Account();
		if(i2Account == null) {
			return vo;
		}
		String data = createLogData(
				ApplicationIdUtil.getApplicationId(),
				i2Account.getLuid(),
				i2Account.getEpid(),
				getCurrentLatLngString(),
				DateUtil.formatISO8601(DateUtil.now())
				);
		vo = new HistoryLogVo(TYPE_ACQUIRE, data, PackageUtil.getVersionName(ContextHolder.getContext()));
		// The AdXConnect event is sent before register, so it fires even when the log row is
		// refused by the cap or the insert fails.
		AdXConnect.getAdXConnectEventInstance(ContextHolder.getContext(), "Acquire", "", "");
		vo = register(vo);
		return vo;
	}

	@Override
	public HistoryLogVo registerReacquireTimestamp() {
		HistoryLogVo vo = null;
		I2Account i2Account = getI2Account();
		if(i2Account == null) {
			return vo;
		}
		String data = createLogData(
				ApplicationIdUtil.getApplicationId(),
				i2Account.getLuid(),
				i2Account.getEpid(),
				getCurrentLatLngString(),
				DateUtil.formatISO8601(DateUtil.now())
				);
		vo = new HistoryLogVo(TYPE_REACQUIRE, data, PackageUtil.getVersionName(ContextHolder.getContext()));
		// As in registerAcquireTimestamp, the event is sent whether or not the log row is stored.
		AdXConnect.getAdXConnectEventInstance(ContextHolder.getContext(), "Reacquire", "", "");
		vo = register(vo);
		return vo;
	}

	@Override
	public HistoryLogVo registerLocationTimestamp(String lat,
			String lng, List<AccessPointHistoryLogVo> accessPointHistoryLogVos) {
		HistoryLogVo resultHistoryLogVo = null;
		I2Account i2Account = getI2Account();
		if(i2Account == null) {
			return resultHistoryLogVo;
		}
		// Unlike the other events, the position comes from the caller's lat and lng strings rather
		// than from the current location.
		String data = createLogData(
				ApplicationIdUtil.getApplicationId(),
				i2Account.getLuid(),
				i2Account.getEpid(),
				String.format(LATLNG_FORMAT, lat, lng),
				DateUtil.formatISO8601(DateUtil.now())
				);
		HistoryLogVo vo = new HistoryLogVo(TYPE_LOCATION, data, PackageUtil.getVersionName(ContextHolder.getContext()));
		// Access point rows are stored only once the parent row has an id, since each child is
		// keyed by it; if the parent is refused, no child row is written.
		resultHistoryLogVo = register(vo);
		if(resultHistoryLogVo != null) {
			ArrayList<AccessPointHistoryLogVo> resultAccessPointHistoryLogVos = new ArrayList<>();
			for(AccessPointHistoryLogVo accessPointHistoryLogVo : accessPointHistoryLogVos) {
				AccessPointHistoryLogVo resultAccessPointHistoryLogVo  = registerAccessPointHistoryLog(resultHistoryLogVo.getId(), accessPointHistoryLogVo);
				// A failed child insert is left out of the returned list instead of failing the
				// call, so the list can be shorter than the input.
				if(resultAccessPointHistoryLogVo != null) {
					resultAccessPointHistoryLogVos.add(resultAccessPointHistoryLogVo);
				}
			}
			resultHistoryLogVo.setAccessPointHistoryLogVos(resultAccessPointHistoryLogVos);
		} else {
			resultHistoryLogVo = null;
		}
		return resultHistoryLogVo;
	}

	@Override
	public int removeOldById(String id) {
		// Access point rows are removed by the same id before the history rows; the returned count
		// covers only the history rows deleted.
		accessPoinHistoryLogDao.deleteOldByHistoryId(id);
		return historyLogDao.deleteOldById(id);
	}

	@Override
	public void registerContentOpen(String recommendId) {
		ContentOpen entity = new ContentOpen();
		entity.setRecommendId(recommendId);
		contentOpenDao.insert(entity);
		// Trimming runs after every insert, including each one made during upgrade.
		contentOpenDao.deleteOldByCount(CONTENT_OPEN_MAX_COUNT);
	}

	@Override
	public boolean isFirstOpen(String recommendId) {
		ContentOpen entity = contentOpenDao.selectByRecommendId(recommendId);
		// No stored record for the id means it has never been opened, so this returns true.
		return entity == null;
	}

	@Override
	public void upgrade() {
		try{
			UpgradeDao upgradeDao = new UpgradeDao();
			List<JSONObject> jsonObjects = upgradeDao.getHistoryLog();
			// Each record has its own try, so one bad record is logged and skipped without
			// stopping the rest. Migrated logs carry an empty version and are still subject to the
			// store cap.
			for(JSONObject jsonObject : jsonObjects) {
				try {
					String type = JsonUtil.getString(jsonObject, "type");
					String data = JsonUtil.getString(jsonObject, "data");
					HistoryLogVo vo = new HistoryLogVo(type, data, "");
					register(vo);
				} catch (Exception e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
			// Content-open migration runs after the history logs; a failure while fetching either
			// list lands in the outer catch and skips everything after it.
			for(JSONObject jsonObject : upgradeDao.getContentOpen()) {
				try {
					String recommendId = JsonUtil.getString(jsonObject, "recommend_id");
					registerContentOpen(recommendId);
				} catch (Exception e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
		}catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	private HistoryLogVo convertEntityToVo(HistoryLog entity) {
		HistoryLogVo vo = new HistoryLogVo(
				entity.getId(),
				entity.getType(),
				entity.getData(),
				entity.getVersion()
				);
		return vo;
	}

	private AccessPointHistoryLogVo convertEntityToVo(AccessPointHistoryLog entity) {
		AccessPointHistoryLogVo vo = new AccessPointHistoryLogVo(
				entity.getId(),
				String.valueOf(entity.getHistoryLogId()),
				entity.getBssid(),
				entity.getSsid(),
				entity.getLevel(),
				entity.getFrequency(),
				entity.getCapabilities()
				);
		return vo;
	}

	private HistoryLog convertVoToEntity(HistoryLogVo vo) {
		HistoryLog entity = new HistoryLog();
		entity.setId(vo.getId());
		entity.setType(vo.getType());
		entity.setData(vo.getData());
		entity.setVersion(vo.getVersion());
		return entity;
	}

	private AccessPointHistoryLog convertVoToEntity(String historyLogId, AccessPointHistoryLogVo vo) {
		AccessPointHistoryLog entity = new AccessPointHistoryLog();
		entity.setHistoryLogId(historyLogId);
		entity.setBssid(vo.getBssid());
		entity.setSsid(vo.getSsid());
		// Level and frequency are stored as strings via String.valueOf.
		entity.setLevel(String.valueOf(vo.getLevel()));
		entity.setCapabilities(vo.getCapabilities());
		entity.setFrequency(String.valueOf(vo.getFrequency()));
		return entity;
	}

	/**
	 * Joins the values with tabs, writing null as nothing. A tab is added only once the builder
	 * holds text, so null or empty leading values vanish without a slot: (null, "a", "b") gives
	 * "a\tb", while ("a", "", "b") gives "a\t\tb".
	 */
	private String createLogData(Object... infos) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < infos.length; i++) {
			if(0 < sb.length()) {
				sb.append('\t');
			}
			if(infos[i] != null) {
				sb.append(infos[i]);
			}
		}
		return sb.toString();
	}

	// luid、epidがnullの場合はnullを返却する。
	private I2Account getI2Account() {
		I2Account i2Account = Profile.getI2Account();
		LOGGER.debug(String.format(Locale.JAPAN, "luid:%s, epid:%s", i2Account.getLuid(), i2Account.getEpid()));
		// luid is checked first, so when both are null only the luid error is logged.
		if(i2Account.getLuid() == null) {
			LOGGER.error("luid is null.");
			i2Account = null;
		} else if(i2Account.getEpid() == null) {
			LOGGER.error("epid is null.");
			i2Account = null;
		}
		return i2Account;
	}

	private String getCurrentLatLngString() {
		Location location = BackgroundService.getCurrentLocation();
		// Returns an empty string when BackgroundService has no current location, leaving that
		// field blank in the log data.
		return location == null ? "" : String.format(LATLNG_FORMAT, location.getLatitude(), location.getLongitude());
	}

	// AP履歴ログを登録する。
	private AccessPointHistoryLogVo registerAccessPointHistoryLog(String historyLogId, AccessPointHistoryLogVo vo) {
		AccessPointHistoryLog entity = convertVoToEntity(historyLogId, vo);
		long id = accessPoinHistoryLogDao.insert(entity);
		// An insert result of -1 marks failure and yields null; otherwise the new id is set on the
		// caller's vo and that same vo is returned.
		if(id != -1) {
			vo.setId(String.valueOf(id));
		} else {
			vo = null;
		}
		return vo;
	}}
