/*
 * Records life-log events into LifeLogDB, and from each logged position it also derives site
 * approach, visit and leave events. Each row carries location, accelerometer readings and the
 * names of nearby and visited sites. One shared instance comes from getInstance. setContext must
 * have run with a non-null context before setLog, exportCSV or the log accessors, because it
 * creates the database handle and the two site maps and starts the accelerometer. setLog compares
 * the sites the database reports now with the maps kept from the previous call, inserts extra rows
 * for each change and then the caller's row. exportCSV appends every row to a file and truncates
 * the log only after a successful write.
 */
package jp.ne.wi2.wi2tools.llm;

import android.content.Context;
import android.location.Location;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Life Log Module (LLM)
 *
 */
public class LifeLogModule
{
    /**
     * The one shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static LifeLogModule    instance = null;
    private LifeLogDB               log = null;
    private Accelerometer           sensor = null;
    /**
     * Sites reported as near on the previous setLog call, keyed by site id. The whole map is
     * replaced on every call.
     */
    private HashMap<Long, SiteDataTable>      nearList = null;
    /**
     * Sites currently treated as visited, keyed by site id. An entry is added when checkVisit
     * first reports the site and removed only when the position moves more than 100 m away, so it
     * persists across setLog calls.
     */
    private HashMap<Long, SiteDataTable>      stayList = null;
    private static Context          context = null;
    /**
     * Formats the current local time for nowStr in the default time zone.
     */
    private SimpleDateFormat        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // ▼ イベントコード
    public enum EVENT_CODE
    {
        // LOG_TYPE : RUNNING
        APP_START("1000"),                  // アプリ起動
        SERVICE_START("1010"),              // サービス起動
        TO_FORE("1030"),                    // フォアグラウンド
        TO_BACK("1040"),                    // バックグラウンド
        VIEW_TRANSION("1050"),              // 画面遷移
        TAP("1060"),                        // タップ
        KILL("1090"),                       // アプリ終了

        // LOG_TYPE : MOVED
        MOVED("2000"),                      // 場所移動
        SITE_APPROACHE("2100"),			    // スポット接近
        SITE_VISIT("2200"),			        // スポット訪問
        SITE_LEAVE("2300"),			        // スポット離脱

        // LOG_TYPE : CONTENTS
        GET_CONTENTS_LIST("3000"),			// コンテンツリスト取得
        GET_CONTENTS_DETAIL("3100"),		// コンテンツ詳細取得
        SHOW_CONTENTS("3110"),		        // コンテンツ表示

        // LOG_TYPE : PUSH
        PUSH_RECEIVE("4000"),		        // プッシュ通知受信
        TAP_NOTIFY("4100"),			        // 通知タップ

        // LOG_TYPE : CONNECT
        WIFI_ENABLE("5000"),		        // Wi-Fi有効化
        WIFI_DISABLE("5010"),		        // Wi-Fi無効化
        SCANRESULTS("5030"),		        // SCAN結果受信
        AUTO_AP_CONNECTING("5040"),	        // 自動接続開始
        AUTO_AP_CONNECTED("5041"),	        // 自動接続完了
        APP_AP_CONNECTED("5042"),	        // アプリ接続
        AP_DISCONNECTED("5045"),	        // 切断
        START_WISPR("5050"),		        // WISPr開始
        WISPR_OK("5051"),			        // WISPr完了
        WISPR_NG("5052"),			        // WISPr失敗
        START_WEBAPI("5060"),		        // WebApi開始
        WEBAPI_OK("5061"),			        // WebApi完了
        WEBAPI_NG("5062"),			        // WebApi失敗

        // LOG_TYPE : INTERNET
        START_INTERNET("6000"),		        // インターネット接続開始
        STOP_INTERNET("6100");		        // インターネット接続停止

        /**
         * The numeric code text, written into log rows through toString. The first digit matches
         * the LOG_TYPE group in the comments above, for example 2xxx for movement.
         */
        String value;

        private EVENT_CODE(String value) {
            this.value = value;
        }

        /**
         * Returns the code rather than the constant name, so SITE_VISIT.toString() gives "2200",
         * the text setLog stores.
         */
        @Override
        public String toString() {
            return value;
        }
    }

    // Private Constractor
    private LifeLogModule(Context context)
    {
        // With a null context no field is set up, and setContext must be called before any method
        // that uses the database.
        if (context != null) {
            setContext(context);
        }
    }

    //  シングルトン
    public static synchronized LifeLogModule getInstance(Context c)
    {
        // The context is used only when the instance is first created. Later calls ignore their
        // argument, so callers switch contexts through setContext.
        if (instance == null) {
            instance = new LifeLogModule(c);
        }
        return instance;
    }

    // コンテキストの変更
    public void setContext(Context context) {
        // Every non-null call resets both site maps, so the next setLog reports every currently
        // near or visited site again as new approach and visit events. The previous accelerometer
        // is stopped before a new one starts, so this module keeps only one sensor running.
        if (context != null) {
            LifeLogModule.context = context;
            log = LifeLogDB.getInstance(context);

            stayList = new HashMap<Long, SiteDataTable>();
            nearList = new HashMap<Long, SiteDataTable>();

            if (sensor != null) {
                sensor.stopSensor();
            }
            sensor = new Accelerometer(context);
            sensor.startSensor();
        }
    }

    /**
     * LifeLogDataのCSV変換
     */
    public boolean exportCSV(String path, String separator)
    {
        // Exports only when log_table holds at least 100 rows. With 99 rows it returns false and
        // writes nothing.
        if (log.getNumberRows("log_table") < 100) {
            return false;
        }

        File file = new File(path);

        boolean result = false;
        BufferedWriter bw = null;

        try {
            // Opens in append mode, so repeated exports add to the end of an existing file instead
            // of replacing it.
            FileOutputStream os = new FileOutputStream(file, true);
            OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
            bw = new BufferedWriter(osw);

            ArrayList<LifeLogData> datalist = log.selectAll();

            for (LifeLogData data : datalist) {
                bw.write(data.toCsv(separator));
                bw.write("\r\n");
                // Flushes after every row, so the rows written before an exception stay in the
                // file.
                bw.flush();
            }

            result = true;

        } catch (Exception e) {
            // Any failure, including an unsupported encoding, leaves result false, so the log is
            // not truncated.
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The log is cleared only after every row has been written, so a failed export keeps the
        // data for a later attempt.
        if (result == true) {
            log.truncate();
        }

        return  result;
    }

    /**
     * サイト情報の登録
     */
    public void setSiteInfo(String name, String category, String addr, String memo, double lat, double lng) {
        // Stores a site only when both coordinates are strictly positive. A site at latitude 0 or
        // with a negative latitude or longitude is silently skipped.
        if (lat > 0 && lng > 0) {
            log.insertSite(name, category, addr, memo, lat, lng);
        }
    }

    /**
     * Every row written by one call, including the final one, carries the nears and stays text
     * built from the maps as they stood before this call updates them.
     */
    public void setLog(String viewID, double lat, double lng, double alt, double acry, boolean location_valid, long surveyID, String sendAdID, String param, double speed, String code, String log_type)
    {
        // The acceleration stays at 0 on all three axes when there is no sensor or a reading
        // throws.
        double ax = 0;
        double ay = 0;
        double az = 0;
        try {
            if (sensor != null) {
                ax = sensor.getSensorX();
                ay = sensor.getSensorY();
                az = sensor.getSensorZ();
            }
        } catch (Exception e) {}

        // Near
        String nears = "";
        // Joins the facility names with commas in HashMap key order, which is unspecified. Two
        // sites A and B may give "A,B" or "B,A".
        if (nearList != null && !nearList.isEmpty() && nearList.size() > 0) {
            Set<Long> set = nearList.keySet();
            if (set != null && !set.isEmpty()) {
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    long pid = (Long) it.next();
                    if (nears == "") {
                        nears = nearList.get(pid).getFacilityName();
                    } else{
                        nears = nears + "," + nearList.get(pid).getFacilityName();
                    }
                }
            }
        }

        // Stay
        String stays = "";
        if (stayList != null && !stayList.isEmpty() && stayList.size() > 0) {
            Set<Long> set = stayList.keySet();
            if (set != null && !set.isEmpty()) {
                Iterator it = stayList.keySet().iterator();
                while(it.hasNext()) {
                    long pid = (Long) it.next();
                    if (stays == "") {
                        stays = stayList.get(pid).getFacilityName();
                    } else{
                        stays = stays + "," + stayList.get(pid).getFacilityName();
                    }
                }
            }
        }

        // This one event object is reused for the site inserts below. Each setter also changes the
        // later site rows. The final row with the caller's code is built from a new object.
        EventLogTable event = new EventLogTable(viewID, lat, lng, alt, acry, ax, ay, az, location_valid, surveyID, sendAdID, param, speed, nears, stays, code, log_type);

        // スポット接近
        ArrayList<SiteDataTable> nears_list = log.checkNear(lat, lng);
        // Emits SITE_APPROACHE only for sites that were not near on the previous call. The
        // appendix JSON holds the escaped name and the distance in metres, formatted by
        // Double.toString.
        for (SiteDataTable site : nears_list) {
            if (!nearList.containsKey(site.get_id())) {
                event.setLogCode(EVENT_CODE.SITE_APPROACHE.toString());
                event.setNearFacilityName(site.getFacilityName());
                event.setAppendix("{" + "\"facility_name\":" + "\"" + CommonData.jsonEscape(site.getFacilityName()) +"\", " + "\"distance\":" + "\"" + distanceBetween(lat, lng, site.latitude, site.longitude).toString() + "\"}");
                log.insert(event.toContentValues());
            }
        }

        // Rebuilding the map from the current result means a site that stays near logs one
        // approach event. A site that drops out and returns logs another.
        nearList.clear();
        for (SiteDataTable site : nears_list) {
            nearList.put(site.get_id(), site);
        }

        // スポット訪問
        ArrayList<SiteDataTable> stays_list = log.checkVisit(lat, lng);
        // Each newly visited site is logged as SITE_VISIT and added to stayList at once, so the
        // leave check below skips it through existsList.
        for (SiteDataTable site : stays_list) {
            if (!stayList.containsKey(site.get_id())) {
                event.setLogCode(EVENT_CODE.SITE_VISIT.toString());
                event.setStayFacilityName(site.getFacilityName());
                event.setAppendix("{" + "\"facility_name\":" + "\"" + CommonData.jsonEscape(site.getFacilityName()) +"\", " + "\"distance\":" + "\"" + distanceBetween(lat, lng, site.latitude, site.longitude).toString() + "\"}");
                log.insert(event.toContentValues());
                stayList.put(site.get_id(), site);
            }
        }

        // スポット離脱
        if (stayList != null && !stayList.isEmpty() && stayList.size() > 0) {
            Set<Long> set = stayList.keySet();
            if (set != null && !set.isEmpty()) {
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    long spid = (Long) it.next();
                    // A site counts as left only when checkVisit no longer reports it and it is
                    // over 100 m away. At 80 m it stays in the map; at 150 m a SITE_LEAVE row is
                    // written and the entry removed. A failed distance call returns 0, which never
                    // counts as a leave.
                    if (!existsList(spid, stays_list)) {
                        double s_lng = stayList.get(spid).longitude;
                        double s_lat = stayList.get(spid).latitude;
                        double distance = distanceBetween(s_lat, s_lng, lat, lng);
                        if (distance > 100) {
                            event.setLogCode(EVENT_CODE.SITE_LEAVE.toString());
                            event.setStayFacilityName("");
                            event.setAppendix("{" + "\"facility_name\":" + "\"" + CommonData.jsonEscape(stayList.get(spid).getFacilityName()) +"\", " + "\"distance\":" + "\"" + distanceBetween(s_lat, s_lng, lat, lng).toString() + "\"}");
                            log.insert(event.toContentValues());
                            // Removing through the key-set iterator deletes the entry from
                            // stayList while the loop continues without a
                            // ConcurrentModificationException.
                            it.remove();
                        }
                    }
                }
            }
        }

        // A fresh object is used here, so the site codes, names and appendix set above do not
        // reach the caller's row.
        event = new EventLogTable(viewID, lat, lng, alt, acry, ax, ay, az, location_valid, surveyID, sendAdID, param, speed, nears, stays, code, log_type);
        log.insert(event.toContentValues());
    }

    /**
     * Linear search by site id. It returns false for an empty list.
     */
    private boolean existsList(long id, ArrayList<SiteDataTable> list) {
        for (SiteDataTable data : list) {
            if (data.get_id() == id) {
                return true;
            }
        }
        return false;
    }

    // Logの全取得
    public ArrayList<LifeLogData> getLog()
    {
        // Returns every stored row without clearing any.
        return log.selectAll();
    }

    // LOGのクリア
    public void clearLog()
    {
        log.truncate();
    }

    /**
     * Current time as yyyy-MM-dd HH:mm:ss.
     */
    private String nowStr() {
        return sdf.format(new Date());
    }

    /**
     * 距離計算
     * @param lat1 from緯度
     * @param lng1 from経度
     * @param lat2 to緯度
     * @param lng2 to経度
     * @return 距離(m)
     */
    public static Double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        // Location.distanceBetween writes the distance in metres into results[0]. The array always
        // has one element, so the length check always passes.
        try {
            float[] results = new float[1];
            Location.distanceBetween(lat1, lng1, lat2, lng2, results);
            if (results.length > 0) {
                return Double.valueOf(results[0]);
            }

        } catch (IllegalArgumentException e) {}

        // Reached only when the call throws IllegalArgumentException, in which case 0 m is
        // returned.
        return Double.valueOf(0);
    }

    /**
     * Calls truncateAll, unlike clearLog and exportCSV, which call truncate.
     */
    public void termination() {
        log.truncateAll();
    }
}
