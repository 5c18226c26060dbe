/*
 * Collects debug, lifelog, LCM and launch logs as CSV files, gzips each one, and sends it with PUT
 * to the server's /log/upload endpoint. Uploads run on start and stop when connected, and whenever
 * the internet becomes reachable. Gzip files left from an earlier run are sent first; only once
 * they are sent or absent are fresh CSVs exported and compressed over the same paths, so unsent
 * data is not overwritten. A 403 response sets the static lockTime to the end of the current day,
 * and every post is refused until then. Logs other than launch go out only on a Wi2-supported
 * access point.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.zip.GZIPOutputStream;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.InternetConnectionChanged;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.service.logic.core.DebugLog;

import org.apache.commons.io.IOUtils;

public class Wi2LogTask extends BaseTask implements InternetConnectionChanged {

    private static DebugLog dbg;
    private static LLM llm;
    /**
     * Shared by every instance; sendLock uses both formatters to build the end-of-day lock time.
     */
    private static final SimpleDateFormat sdfd = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat sdfdt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String apiPath = Consts.SERVER_URL + "/log/upload";
    /**
     * Base for every log and gzip path below, chosen by SDK level when the class loads; TjwifiApp
     * must already have a Context by then.
     */
    private static String basePath = Build.VERSION.SDK_INT >= 33 ? TjwifiApp.getContext().getFilesDir().getAbsolutePath() : "/data/data/" + TjwifiApp.getContext().getPackageName() + "/files/";
    private static String lcmLog = basePath + "tjw_lcm.log";
    private static String llmLog = basePath + "tjw_llm.log";
    private static String dbgLog = basePath + "tjw_debug.log";
    private static String launchLog = basePath + "tjw_launch.log";
    private static String lcmGz = basePath + "tjw_lcm.gz";
    private static String llmGz = basePath+"tjw_llm.gz";
    private static String dbgGz = basePath+"tjw_debug.gz";
    private static String launchGz = basePath+"tjw_launch.gz";
    /**
     * Epoch milliseconds before which postLogFile refuses to send; 0 means no lock. It lives only
     * in memory, so a process restart clears it.
     */
    private static long lockTime = 0;

    public Wi2LogTask(Context context) {
        super(context);
    }

    @Override
    public void onUpdateReachableInternetConnected() {
        upload();
    }

    @Override
    public void onUpdateReachableInternetDisconnected() {

    }

    @Override
    protected void onStart() {
        if (BackgroundService.isInternetConnected()) {
            upload();
        }
    }

    @Override
    protected void onStop() {
        if (BackgroundService.isInternetConnected()) {
            upload();
        }
    }

    /**
     * Writes the three CSVs without compressing or sending them.
     */
    public void export() {
        DebugLogger.getInstance().exportCsv(dbgLog);
        LLM.getInstace().exportCsv(llmLog);
        BackgroundService.exportLcmCsv(lcmLog);
    }

    public void upload() {
        // From API 33 the storage permission is not checked.
        if (Build.VERSION.SDK_INT >= 33 || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // postLogFile returns true when launchGz is absent. So with no pending file, the
            // launch CSV is exported, compressed and posted; a pending file that fails to send
            // skips this launch cycle.
            if(postLogFile(launchGz, "launch")) {
                if (DebugLogger.getInstance().exportCsv(launchLog, false)) {
                    compress(launchLog, launchGz);
                }
                // launch log を送信
                postLogFile(launchGz, "launch");
            }
            // The remaining logs are handled only on a Wi2-supported access point that is not a
            // disaster one.
            if(WifiUtil.isWi2SupportAP(WifiUtil.getNowSSID()) && !WifiUtil.isDiasterAP(WifiUtil.getNowSSID())){
                // Each pending gzip must be sent or absent before compress overwrites it; an early
                // return keeps the later files on disk for the next trigger.
                if (!postLogFile(dbgGz, "")) {
                    return;
                }
                if (!postLogFile(llmGz, "lifelog")) {
                    return;
                }
                if (!postLogFile(lcmGz, "locale")) {
                    return;
                }

                if (DebugLogger.getInstance().exportCsv(dbgLog)) {
                    compress(dbgLog, dbgGz);
                }
                if (LLM.getInstace().exportCsv(llmLog)) {
                    compress(llmLog, llmGz);
                }

                // exportLcmCsv returns nothing, so the file's existence decides whether to
                // compress.
                BackgroundService.exportLcmCsv(lcmLog);
                if (new File(lcmLog).exists()) {
                    compress(lcmLog, lcmGz);
                }

                //ここで送信
                postLogFile(dbgGz, "");
                // Results are ignored here; any file that fails stays on disk and is sent first
                // next time.
                postLogFile(llmGz, "lifelog");
                postLogFile(lcmGz, "locale");
            }
        }
    }

    /**
     * Returns false while locked; true when the file is absent, since there is nothing to send;
     * false for non-launch logs off a Wi2 AP or offline; and otherwise true only on HTTP 200,
     * after which the file is deleted.
     */
    private boolean postLogFile(String target, String logType) {
        // 403を受けた日は送らない
        if (Calendar.getInstance().getTime().getTime() < lockTime) {
            return false;
        }
        boolean success = false;
        File file = new File(target);
        if (!file.exists()) {
            return true;
        }
        // launch 以外は Wi2APでのみ送信
        if(logType != "launch" && (!WifiUtil.isWi2SupportAP(WifiUtil.getNowSSID()) || !BackgroundService.isInternetConnected())) {
            Log.d("LogPostApi", "isNotWi2AP");
            return false;
        }

        DebugLogger.getInstance().addDebugLog("LogPostApi Send: " + file.length() + " byte");

        FileInputStream in = null;
        OutputStream os = null;
        HttpURLConnection mHttpConn = null;
        try {
            in = new FileInputStream(target);
            // 送信
            URL url = new URL(apiPath);
            mHttpConn = (HttpURLConnection) url.openConnection();
            mHttpConn.setDoInput(true);
            mHttpConn.setDoOutput(true);
            mHttpConn.setUseCaches(false);
            // The body is the gzip file streamed as is; the Content-Encoding header below declares
            // it already compressed.
            mHttpConn.setRequestMethod("PUT");

            //setRequestPropertys
            mHttpConn.setRequestProperty("Content-Encoding", "gzip");
            mHttpConn.setRequestProperty("Connection", "Keep-Alive");
            mHttpConn.setRequestProperty("Content-Type", "application/json");
            mHttpConn.setRequestProperty("X-AppCode", TjwifiApp.getContext().getString(R.string.API_CODE));
            // The debug log is posted with an empty type, so it carries no X-LogType header.
            if (logType != "") {
                mHttpConn.setRequestProperty("X-LogType", logType);
            }
            os = mHttpConn.getOutputStream();
            int written = IOUtils.copy(in, os);
            DebugLogger.getInstance().addDebugLog("LogPostApi Written Stream:" + written + " bytes");
            int resCode = mHttpConn.getResponseCode();
            Log.d("LogPostApi", mHttpConn.getResponseMessage());
            // A 403 locks sending for the rest of the day; other codes, such as 500, leave the
            // file in place and return false.
            if (resCode == 403) {
                sendLock();
            } else if (resCode == 200) {
                success = true;
            }
            DebugLogger.getInstance().addDebugLog("LogPostApi Response:" + mHttpConn.getResponseMessage() + "(" + mHttpConn.getResponseCode() + ")");
        } catch (Exception e) {
            DebugLogger.getInstance().addDebugLog("LogPostApi Exception:" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(os);
            if (mHttpConn != null) {
                mHttpConn.disconnect();
            }
        }
        if (success) {
            // ファイル削除
            file.delete();
        }
        return success;
    }

    /**
     * Sets the lock to 23:59:59 of the current day, so a 403 at 10:00 blocks every post until that
     * time. On a ParseException, lockTime keeps its old value.
     */
    private void sendLock() {
        Calendar cal = Calendar.getInstance();
        String dateStr = sdfd.format(cal.getTime()) + " 23:59:59"; //ロック解除
        try {
            lockTime = sdfdt.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gzips originfile into targetfile, overwriting it, through an 8 MiB buffer (0x800000 bytes),
     * then deletes the original. It returns true also when originfile does not exist, and false
     * only when an exception occurs.
     */
    public boolean compress(String originfile, String targetfile) {
        byte buf[] = new byte[0x800000];
        InputStream in = null;
        GZIPOutputStream out = null;
        try {
            File file = new File(originfile);
            if (file.exists()) {
                in = new FileInputStream(file);
                out = new GZIPOutputStream(new FileOutputStream(new File(targetfile)));

                // copy
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }

                // Closing the gzip stream writes its trailer, so the original is deleted only
                // after a complete archive exists; the closeQuietly calls in finally then cover
                // the failure paths.
                out.close();
                in.close();
                file.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
        }
        return false;
    }

}
