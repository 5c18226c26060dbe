/*
 * Answers location queries for the background tasks. It reports whether location service counts as
 * enabled (permission granted and the gpsProviderEnabled flag set) and hands out the current
 * Location after a permission check. It also holds a LocationDto for content screens through a
 * setter/getter pair. Thresholds and last-known points and times for check-in, notification and
 * LCM recording are kept as fields, and getDistance measures meters between a stored point and a
 * Location. The constructor reads the first-run preference and stores the LLM instance in a static
 * field that every instance shares.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.task.base.AccountUnregisterCalled;
import jp.ne.wi2.tjwifi.background.task.base.ApplicationStatusChanged;
import jp.ne.wi2.tjwifi.background.task.base.BaseLocationTask;
import jp.ne.wi2.tjwifi.background.task.base.HomeDisplayed;
import jp.ne.wi2.tjwifi.background.task.base.InternetConnectionChanged;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.LocationUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.kotlin.ContentFacade;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto;
import jp.ne.wi2.wi2tools.lcm.LocationInfomationManager;

/**
 * 位置情報を取得し必要に応じてチェックインを行う.
 */
public final class LocationTask extends BaseLocationTask implements InternetConnectionChanged, ApplicationStatusChanged,
    HomeDisplayed, AccountUnregisterCalled {

  /**
   * ロガー.
   */
  private static final String LOG_TAG = LocationTask.class.getSimpleName();

  /**
   * 位置情報の取得インターバル（ミリ秒）.
   */
  private static final long BACKGROUND_INTERVAL = 10 * 1000;

  /**
   * 位置情報の取得インターバル（フォアグラウンド）.
   */
  private static final long FOREGROUND_INTERVAL = 5 * 1000;

  /**
   * 国情報のチェック基準距離（メートル）.
   */
  private static final float COUNTRY_CHECK_DISTANCE = 50000f;

  /**
   * 位置情報のチェック間隔（メートル）.
   */
  final static public float RADIUS_INTERVAL = 500f;

  /**
   * 端末がチェックイン可能な距離とみなす距離（メートル）.
   */
  final static public float CHANGE_CHECKIN_INTERVAL_RADIUS = 10f;

  /**
   * チェックイン状態更新メッセージを通知するかどうかの距離条件（メートル）.この距離以上離れていたら通知する
   */
  final static public double NOTIFY_INTERVAL_RADIUS = 100f;

  /**
   * チェックイン状態更新メッセージを通知するかどうかの時間条件（ミリ秒）.この時間以上あいていたら通知する
   */
  final static public long NOTIFY_INTERVAL_MILLS = 60000;

  /**
   * 直前に国情報をチェックした緯度.
   */
  @Nullable
  protected static Double lastCountryCheckLatitude = null;

  /**
   * 直前に国情報をチェックした経度.
   */
  @Nullable
  protected static Double lastCountryCheckLongitude = null;

  /**
   * 現在チェックインしている国情報.
   */
  @Nullable
  protected static Type.Country country = null;


  /**
   * 直前にチェックインがOKになった位置情報の緯度.
   */
  private Double lastChangeCheckinLatitude = null;

  /**
   * 直前にチェックインがOKになった位置情報の経度.
   */
  private Double lastChangeCheckinLongitude = null;

  /**
   * 直前にチェックインがOKになった日時.
   */
  private Date lastChangeCheckinDate = new Date(0);

  /**
   * 直前に通知した位置情報の緯度.
   */
  private Double lastNotifyLatitude = null;

  /**
   * 直前に通知した位置情報の経度.
   */
  private Double lastNotifyLongitude = null;

  /**
   * 直前に通知した日時のTimestamp.
   */
  private long lastNotifyTimestamp = 0;

  /**
   * 直前にLCMに記録した緯度.
   */
  private Double lastLatitude = null;

  /**
   * 直前にLCMに記録した経度.
   */
  private Double lastLongitude = null;

  /**
   * 直前にLCMに記録した日時.
   */
  private Date lastDate = new Date(0);

  /**
   * Assigned from LLM.getInstace() by every constructor call; being static, all instances read
   * whatever the latest construction stored.
   */
  private static LLM llm;

  /**
   * Field initializers run during construction, so TjwifiApp.getContext() must already return a
   * Context before any LocationTask is created.
   */
  private final String logfilePath = "/data/data/" + TjwifiApp.getContext().getPackageName() + "/files/tjw_lcm.log";
  private final String logGzPath = "/data/data/" + TjwifiApp.getContext().getPackageName() + "/files/tjw_lcm.gz";

  /**
   * Second-resolution pattern used by getNow; one formatter per instance, and SimpleDateFormat
   * must not be used from several threads at once.
   */
  private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  /**
   * Both paths are resolved once, at construction, against the external storage root.
   */
  final String path = Environment.getExternalStorageDirectory().toString() + "/lcm.data";
  final String distance_path = Environment.getExternalStorageDirectory().toString() + "/lcm_distance.data";

  final SimpleDateFormat sdfms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

  /**
   * Copied from the preference "THIS_IS_FIRST" at construction; later changes to that preference
   * are not seen by this instance.
   */
  private boolean isFirst;

  /**
   * 位置情報取得（ネイティブちっくなの）.
   */
  private LocationInfomationManager lcm;

  /**
   * Null until setContentsLocation is called; the same reference is stored and returned, with
   * nothing copied here.
   */
  private LocationDto contentsLocationDto;

  /**
   * ローカルプッシュを登録する Task
   */
  private final AsyncRegisterLocalPushTask localPushTask = new AsyncRegisterLocalPushTask();

  /**
   * Context given to the constructor, kept beside the one passed to the base class.
   */
  private Context mContext;

  private ContentFacade contentFacade;

  /**
   * GPSが有効かどうか.
   */
  private boolean gpsProviderEnabled;

  /**
   * フォアグラウンドかどうか.
   */
  private boolean isForeground;

  /**
   * 位置情報ログの登録を通知するListener.
   */
  private final Listener listener;

  /**
   * コンストラクタ.
   * @param context Context
   */
  public LocationTask(Context context, Listener listener) {
    super(context);
    // A missing key reads as true, so a fresh install counts as the first run.
    this.isFirst = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("THIS_IS_FIRST", true);
    this.contentFacade = new ContentFacadeDefaultImpl();
    llm = LLM.getInstace();
    mContext = context;
    this.listener = listener;
  }

  /**
   * Only logs the cause; the task keeps no state about the suspension.
   */
  @Override
  public void onConnectionSuspended(int cause) {
    Log.d(LOG_TAG, "onConnectionSuspended invoked! cause : " + cause);
  }


  /**
   * 位置情報サービスが有効かどうかを返す.
   * @return 位置情報サービスが有効かどうか
   */
  @Override
  public boolean isLocationServiceEnabled() {
    // gpsProviderEnabled is consulted only after the permission check passes; without permission
    // the answer is false whatever the flag holds.
    if (checkPermission()) {
      return gpsProviderEnabled;
    }

    return false;
  }

  /**
   * 取得している位置情報を返す.
   * @return 位置情報
   */
  public Location getCurrentLocation() {
    // Callers must handle null here, which is what they get whenever permission is not granted.
    if (!checkPermission()) {
      return null;
    }

    // getLastLocation returns null, so the location actually returned comes from the app-wide
    // value in TjwifiApp.
    Location location = getLastLocation();
    if (location == null) {
      location = TjwifiApp.getInstance().getCurrentLocation();
    }
    return location;
  }

  public LocationDto getContentsLocation() {
    return contentsLocationDto;
  }

  public void setContentsLocation(LocationDto dto) {
    Log.d(LOG_TAG, "setContentsLocation is called.");
    contentsLocationDto = dto;
  }

  private Boolean isConnectedLCM() {
    return false;
  }

  @Override
  protected boolean checkPermission() {
    // Defers entirely to the base class check.
    if (super.checkPermission()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * text形式で現在日時を返す.
   * @return 現在日時
   */
  private String getNow() {
    Calendar calendar = Calendar.getInstance();
    return sdf.format(calendar.getTime());
  }

  /**
   * Returns null when no point has been stored yet (either coordinate null) or when the measured
   * distance is not positive. For example, a stored point equal to the current one gives 0, which
   * yields null, so callers get null for both 'nothing stored yet' and 'no movement'.
   */
  private static Double getDistance(Double lastLatitude, Double lastLongitude, Location location) {
    if (lastLatitude == null || lastLongitude == null) {
      return null;
    }
    Log.d(LOG_TAG,
        String.format("緯度:%s, 経度:%s, lastLatitude:%s, lastLongitude:%s",
            location.getLatitude(), location.getLongitude(), lastLatitude, lastLongitude));

    // 距離を測る
    Double distance = NumberUtil.nullToDefault(LocationUtil.distanceBetween(lastLatitude, lastLongitude,
        location.getLatitude(), location.getLongitude()));
    // A null from distanceBetween has already been replaced through nullToDefault, so this
    // comparison never unboxes null.
    if (distance > 0) {
      Log.d(LOG_TAG, String.format("distance:%s", distance));
      return distance;
    }
    return null;
  }

  private Location getLastLocation(){
    return null;
  }

  public boolean exportCsv(String action) {
    return true;
  }


  @Override
  public void onHomeDisplayed() {

  }

  @Override
  public void onAccountUnregisterCalled() {

  }

  @Override
  public void onApplicationForeground() {

  }

  @Override
  public void onApplicationBackground() {

  }

  @Override
  public void onConnected(Bundle bundle) {

  }

  @Override
  public void onLocationProviderChanged(Context context, Intent intent, boolean isLocationServiceEnabled,
                                        boolean isGpsProviderEnabled) {


  }

  @Override
  public void onUpdateReachableInternetConnected() {
  }

  @Override
  public void onUpdateReachableInternetDisconnected() {
  }

  @Override
  protected void onStart() {

  }

  @Override
  protected void onStop() {

  }

  public void truncate(){

  }

  /**
   * 位置情報ログが登録されたことを通知するListener.
   */
  public interface Listener {

    /**
     * Called with the Location whose log entry was registered.
     */
    void onLocationLogRegistered(Location location);
  }
}
