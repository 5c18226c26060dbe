/*
 * Shows a developer status screen. onCreate fills each labeled TextView from profile, account,
 * package, device, Wi-Fi, background-service and timeline sources. While it does so, it appends a
 * matching "label = value" line for each item to one StringBuilder. At the end, the whole block is
 * written to DebugLog in a single put. The reset button clears that log, and the log file path is
 * shown only when DebugLog reports that a file exists. The startActivity override gives every
 * screen opened from here a slide transition.
 */
package jp.ne.wi2.tjwifi.presentation.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.LocationUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.PackageUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.SystemUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.TimeLineFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.TimelineDataDetailDto;
import jp.ne.wi2.tjwifi.kotlin.TimelineDataDto;
import jp.ne.wi2.tjwifi.kotlin.TimelineResultDataDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto;
import jp.ne.wi2.tjwifi.service.logic.core.DebugLog;
import jp.ne.wi2.tjwifi.service.logic.core.DebugProfile;
import jp.ne.wi2.tjwifi.service.logic.core.I2Account;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * Developerのための、内部情報確認画面.
 */

public class DebugActivity extends Activity {
    /**
     * Placeholder shown when a value is blank or absent; the same text is written to the log for
     * items that always log a line.
     */
    private static final String NONE = "None";
    /**
     * Shown for the mapping and register flags when the Profile reports true.
     */
    private static final String DONE = "Done";
    private static final String NOT_DONE = "Not done";
    /**
     * Shown for the two last-update times when no time has been recorded.
     */
    private static final String NOT_UPDATED = "Not updated";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, because those lookups search this layout and
        // would return null without it.
        setContentView(R.layout.activity_debug);

        // ログ作成用のStringのインスタンスを用意しておく
        StringBuilder sb = new StringBuilder();
        // Opening separator; a matching one is appended just before the log is written, so each
        // put is framed as a single block.
        sb.append("-------------------------------------------------");
        sb.append("\n");


        // アプリケーションIDの設定
        TextView textApplicationId = (TextView) findViewById(R.id.debug_app_id_box);
        // For the first four items, a blank value shows "None" on screen but appends no log line
        // at all, so the log omits the ApplicationId line entirely instead of logging "None".
        if (StringUtil.isNotBlank(ApplicationIdUtil.getApplicationId())) {
            textApplicationId.setText(ApplicationIdUtil.getApplicationId());
            sb.append("ApplicationId = ");
            sb.append(ApplicationIdUtil.getApplicationId());
            sb.append("\n");
        } else {
            textApplicationId.setText(NONE);
        }

        //アカウント情報の取得
        I2Account i2Account = Profile.getI2Account();

        //contact id設定
        TextView textContactId = (TextView) findViewById(R.id.debug_contact_id_box);
        // Assumes Profile.getI2Account() returned an account object, because it is dereferenced
        // here without a null check.
        if (StringUtil.isNotBlank(i2Account.getContactId())) {
            textContactId.setText(i2Account.getContactId());
            sb.append("ContactId = ");
            sb.append(i2Account.getContactId());
            sb.append("\n");
        } else {
            textContactId.setText(NONE);
        }

        //status code 設定
        TextView textStatusCode = (TextView) findViewById(R.id.debug_status_code_box);
        if (StringUtil.isNotBlank(i2Account.getAccountStatusCode())) {
            textStatusCode.setText(i2Account.getAccountStatusCode());
            sb.append("AccountStatusCode = ");
            sb.append(i2Account.getAccountStatusCode());
            sb.append("\n");
        } else {
            textStatusCode.setText(NONE);
        }

        //localeの設定
        TextView textLangValue = (TextView) findViewById(R.id.debug_locale_box);
        // The locale line is logged unconditionally, because there is no blank branch.
        textLangValue.setText(LocaleUtil.getLangWithInvalidLocaleToEnUs());

        sb.append("Locale = ");
        sb.append(LocaleUtil.getLangWithInvalidLocaleToEnUs());
        sb.append("\n");

        //gcmの設定
        TextView textRegistrationId = (TextView) findViewById(R.id.debug_registration_id_box);
        if (StringUtil.isNotBlank(Profile.getGcmRegistrationId())) {
            textRegistrationId.setText(Profile.getGcmRegistrationId());
            // The copy handler reads Profile.getGcmRegistrationId() again at click time, so it
            // copies the current stored ID, which could differ from the text shown if the ID
            // changed after onCreate.
            textRegistrationId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", Profile.getGcmRegistrationId());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            });

            sb.append("RegistrationId = ");
            sb.append(Profile.getGcmRegistrationId());
            sb.append("\n");
        } else {
            textRegistrationId.setText(NONE);
        }

        //MappedDoneFlagの設定
        TextView textMappedDoneFlag = (TextView) findViewById(R.id.debug_mapping_status_box);

        // The label is appended before the branch, so this line is always present in the log with
        // either "Done" or "Not done".
        sb.append("MappingDoneFlag = ");
        if (Profile.isAccountMappingDoneFlag()) {
            textMappedDoneFlag.setText(DONE);
            sb.append(DONE);
        } else {
            textMappedDoneFlag.setText(NOT_DONE);
            sb.append(NOT_DONE);
        }
        sb.append("\n");

        //RegisterDoneFlagの設定
        TextView textRegisterDoneFlag = (TextView) findViewById(R.id.debug_register_status_box);

        sb.append("RegisterStatus = ");
        if (Profile.isAccountRegisterDoneFlag()) {
            textRegisterDoneFlag.setText(DONE);
            sb.append(DONE);
        } else {
            textRegisterDoneFlag.setText(NOT_DONE);
            sb.append(NOT_DONE);
        }
        sb.append("\n");

        //epid設定
        TextView textEPID = (TextView) findViewById(R.id.debug_EPID_box);

        sb.append("EPID = ");
        if (StringUtil.isNotBlank(i2Account.getEpid())) {
            textEPID.setText(i2Account.getEpid());
            sb.append(i2Account.getEpid());
        } else {
            textEPID.setText(NONE);
            sb.append(NONE);
        }
        sb.append("\n");

        //履歴ログ最終送信時刻の設定（未送信の場合は0）
        TextView textLastUpdateHistoryLog = (TextView) findViewById(R.id.debug_last_update_history_log_box);

        // A stored timestamp of 0 means that no history log has been sent; any other value is
        // treated as epoch milliseconds.
        sb.append("Time at last send HistoryLog  = ");
        //LastSendTimeStampの取り出し
        if (Profile.getLastSendTimestamp() == 0) {
            textLastUpdateHistoryLog.setText(NOT_UPDATED);
            sb.append(NOT_UPDATED);
        } else { //過去に送信実績あり
            try {
                Timestamp timestamp = new Timestamp(Profile.getLastSendTimestamp());
                // Formats in the device's default time zone, to minute precision.
                String stringTimeStampDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(timestamp);

                textLastUpdateHistoryLog.setText(stringTimeStampDate);
                sb.append(stringTimeStampDate);
            } catch (NumberFormatException e) {
                // 変換できない場合は表示しない
            }
        }
        sb.append("\n");

        //設定ファイル最終更新時刻の設定
        TextView textLastUpdate = (TextView) findViewById(R.id.debug_last_update_setting_api_box);

        // The settings-file update time is stored as a String of epoch milliseconds, so it must be
        // parsed before formatting, unlike the history-log time.
        String stringLastUpdate = Profile.getUdefLastUpdateDate();
        sb.append("Time at last update SettingFile = ");
        if (stringLastUpdate == null) {
            textLastUpdate.setText(NOT_UPDATED);
            sb.append(NOT_UPDATED);
        } else { //nullでない場合
            try {
                // If the string is not a valid long, parseLong throws NumberFormatException. The
                // catch below then skips both the screen and the log value, so the log line keeps
                // only its label and the view keeps its layout text.
                Timestamp timestamp = new Timestamp(Long.parseLong(stringLastUpdate));
                String stringTimeStampDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(timestamp);

                textLastUpdate.setText(stringTimeStampDate);
                sb.append(stringTimeStampDate);
            } catch (NumberFormatException e) {
                // 変換できない場合は表示しない
            }
        }
        sb.append("\n");
        // The AppVersion label is appended before the view lookup; the value is appended in the
        // branch below.
        sb.append("AppVersion = ");


        //アプリバージョンの設定

        TextView textAppVersion = (TextView) findViewById(R.id.debug_app_version_box);
        if (StringUtil.isNotBlank(PackageUtil.getVersionName(TjwifiApp.getContext()))) {
            textAppVersion.setText(PackageUtil.getVersionName(TjwifiApp.getContext()));
            sb.append(PackageUtil.getVersionName(TjwifiApp.getContext()));
        } else {
            textAppVersion.setText(NONE);
            sb.append(NONE);
        }
        sb.append("\n");

        //アプリコードの設定
        TextView textBuildCode = (TextView) findViewById(R.id.debug_build_code_box);
        sb.append("BuildCode = ");

        // A version code of 0 or less is treated as unavailable and shown as "None".
        if (PackageUtil.getVersionCode(TjwifiApp.getContext()) > 0) {
            textBuildCode.setText(String.valueOf(PackageUtil.getVersionCode(TjwifiApp.getContext())));
            sb.append(String.valueOf(PackageUtil.getVersionCode(TjwifiApp.getContext())));
        } else {
            textBuildCode.setText(NONE);
            sb.append(NONE);
        }
        sb.append("\n");

        sb.append("mcc/IMSI = ");

        //MCC値の設定
        TextView texMCC = (TextView) findViewById(R.id.debug_MCC_IMSI_box);
        // Both values come from SystemUtil and can be blank. Each blank value is replaced by
        // "nothing" independently, so the screen can show, for example, "nothing / nothing".
        String mccText = SystemUtil.getMcc(this);
        String imsiText = SystemUtil.getImsi(this);
        String returnValue;

        if (StringUtil.isNotBlank(mccText)) {
            returnValue = "" + mccText;
            sb.append(mccText);
        } else {
            returnValue = "" + "nothing";
            sb.append("nothing");
        }

        // The screen joins the two values with " / ", but the log joins them with "/" with no
        // spaces.
        returnValue += " / ";
        sb.append("/");

        if (StringUtil.isNotBlank(imsiText)) {
            returnValue += imsiText;
            sb.append(imsiText);
        } else {
            returnValue += "nothing";
            sb.append("nothing");
        }

        texMCC.setText(returnValue);
        sb.append("\n");

        //接続中のSSID設定
        sb.append("Connected SSID = ");
        TextView textConnectSSID = (TextView) findViewById(R.id.debug_connected_ssid_box);
        final WifiManager wifiManager = WifiUtil.getWifiManager(this);
        final WifiInfo wifiInfo = WifiUtil.getConnectionInfo(wifiManager);

        // A null connection info shows "None"; otherwise the SSID string is shown exactly as
        // WifiInfo returns it.
        if (wifiInfo != null) {
            textConnectSSID.setText(wifiInfo.getSSID());
            sb.append(wifiInfo.getSSID());
        } else {
            textConnectSSID.setText(NONE);
            sb.append(NONE);
        }
        sb.append("\n");

        //Current Locationの設定
        sb.append("Current location = ");
        // Uses the location held statically by BackgroundService, which is null when none has been
        // set.
        Location currentLocation = BackgroundService.getCurrentLocation();
        TextView tex_current_location = (TextView) findViewById(R.id.debug_lat_long_box);

        if (currentLocation != null) {
            String returnLocationText = StringUtil.toString(currentLocation.getLatitude()) + " / " + StringUtil.toString(currentLocation.getLongitude());
            tex_current_location.setText(returnLocationText);
            sb.append(returnLocationText);
        } else {
            tex_current_location.setText(NONE);
            sb.append(NONE);
        }

        sb.append("\n");

        //最新のTimeline/Memory情報の取得
        TimeLineFacadeDefaultImpl timeLineFacadeDefaultImpl = new TimeLineFacadeDefaultImpl();
        // Asks for a single timeline entry, and only element 0 is read below; getTimelines() is
        // assumed non-null here.
        TimelineResultDataDto timelineResultDataDto = timeLineFacadeDefaultImpl.getTimelineData(null, "1"); //一件だけ

        TextView textDistanceFromLastTimeline = (TextView) findViewById(R.id.debug_distance_from_last_timeline_box);
        TextView textTimeAtLastTimeline = (TextView) findViewById(R.id.debug_time_last_timeline_box);

        // With at least one entry, the distance and time lines are built from element 0; otherwise
        // both show "None" and fixed text is logged.
        if (timelineResultDataDto.getTimelines().size() != 0) {
            //最新のTimelineLat/Lngの取得
            Double lastTimeLineLat = NumberUtil.nullToDefault(((TimelineDataDto) timelineResultDataDto.getTimelines().get(0)).getLat());
            Double lastTimeLineLng = NumberUtil.nullToDefault(((TimelineDataDto) timelineResultDataDto.getTimelines().get(0)).getLng());

            sb.append("Distance from last Timeline MemoryLog = ");

            // A coordinate equal to 0 is treated as missing, so an entry at exactly latitude 0 or
            // longitude 0 also shows "None". A missing current location gives the same result.
            if ((lastTimeLineLat == 0) || (lastTimeLineLng == 0) || currentLocation == null) {
                //表示しない
                textDistanceFromLastTimeline.setText(NONE);
                sb.append(NONE);
            } else {
                //差の計算と表示
                Double returnDistance = NumberUtil.nullToDefault(
                        LocationUtil.distanceBetween(
                                currentLocation.getLatitude(),
                                currentLocation.getLongitude(),
                                lastTimeLineLat,
                                lastTimeLineLng));

                // Shows the raw Double from String.valueOf, with no rounding or unit suffix.
                textDistanceFromLastTimeline.setText(String.valueOf(returnDistance));
                sb.append(String.valueOf(String.valueOf(returnDistance)));
            }
            sb.append("\n");

            sb.append("Time at last Timeline MemoryLog = ");
            //Timestampの表示
            Long lastTimestamp = ((TimelineDataDto) timelineResultDataDto.getTimelines().get(0)).getTimestamp();
            // The timestamp is formatted only when NumberUtil.isNotEmpty accepts it; otherwise
            // "None" is shown and logged.
            if (NumberUtil.isNotEmpty(lastTimestamp)) {
                Timestamp timestamp = new Timestamp(lastTimestamp);
                String stringTimeStampDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(timestamp);

                textTimeAtLastTimeline.setText(String.valueOf(stringTimeStampDate));
                sb.append(String.valueOf(stringTimeStampDate));
            } else {
                textTimeAtLastTimeline.setText(NONE);
                sb.append(NONE);
            }
            sb.append("\n");
        } else { //Timelineが取得されてない場合
            textDistanceFromLastTimeline.setText(NONE);
            textTimeAtLastTimeline.setText(NONE);
            // With no timeline, these fixed lines use shorter labels than the ones used when an
            // entry exists.
            sb.append("Distance from last Timeline  = none \n");
            sb.append("Time at last Timeline  = none \n");
        }

        // The header ends with a newline, so each ID pair that follows goes on its own log line.
        sb.append("Last get Memory Log Ids(sponsorId/contentsId) = ");
        sb.append("\n");
        //pull_idsの表示
        TextView textPullIds = (TextView) findViewById(R.id.debug_last_get_pull_IDs_box);

        if (timelineResultDataDto.getTimelines().size() != 0) {

            StringBuilder stringBuilder = new StringBuilder();
            //最新のPullIds一覧の取得
            List<TimelineDataDetailDto> timelineDataDetailList = ((TimelineDataDto) timelineResultDataDto.getTimelines().get(0)).getTimelineDetailList();
            // Each detail adds exactly one line. With both sponsorId and contentsId non-blank, it
            // adds "sponsorId / contentsId". Otherwise it adds the fixed prefix followed by
            // venueId, and a null venueId appends "null", because StringBuilder writes null that
            // way.
            for (TimelineDataDetailDto timelineDataDetail : timelineDataDetailList) {
                if (StringUtil.isNotBlank(timelineDataDetail.getSponsorId()) && StringUtil.isNotBlank(timelineDataDetail.getContentsId())) {

                    stringBuilder.append(timelineDataDetail.getSponsorId());
                    stringBuilder.append(" / ");
                    stringBuilder.append(timelineDataDetail.getContentsId());

                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append("(4SQ)");
                    stringBuilder.append(timelineDataDetail.getVenueId());

                    stringBuilder.append("\n");
                }
            }

            // Because every detail appends at least a newline, the builder is empty only when the
            // detail list is empty.
            if (stringBuilder.toString().length() > 0) {
                textPullIds.setText(stringBuilder.toString());
                sb.append(stringBuilder.toString());
                sb.append("\n");
            } else {
                textPullIds.setText(NONE);
                sb.append(NONE);
                sb.append("\n");
            }
        } else { //Timelineが取得されてない場合
            textPullIds.setText(NONE);
            sb.append(NONE);
            sb.append("\n");
        }

        //Contents Locationの設定
        sb.append("Contents location = ");
        // The contents location also comes from static BackgroundService state and is null when
        // none is held.
        LocationDto contentsLocation = BackgroundService.getContentsLocation();
        TextView tex_contents_location = (TextView) findViewById(R.id.debug_contents_location_box);

        if (contentsLocation != null) {
            String return_text = StringUtil.toString(contentsLocation.getLat()) + " / " + StringUtil.toString(contentsLocation.getLng());
            tex_contents_location.setText(return_text);
            sb.append(return_text);
        } else {
            tex_contents_location.setText(NONE);
            sb.append(NONE);
        }
        sb.append("\n");

        //デバッグファイルのリセット
        Button bt_resetDebugFile = (Button) findViewById(R.id.resetDebugFileButton);
        // Clears the debug log on click. The status block written below in onCreate is not
        // rewritten after the reset.
        bt_resetDebugFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.clear();
            }
        });

        sb.append("-------------------------------------------------");
        sb.append("\n");
        // The log is written only after every item has been gathered, so a single put holds the
        // whole status snapshot.
        DebugLog.put("DebugActivity status: \n" + sb.toString());

        // Debug用ファイルが作成されている場合のみファイル表示
        if (DebugLog.isExists()) {
            final TextView debugFilePath = (TextView) findViewById(R.id.debug_file_path);
            // The path shown is the log directory followed by "/" and the file name that
            // DebugProfile reports as the current writing file.
            String debugFilePathNoText = DebugLog.selectLogFileDirectory().toString()
                    + "/" + DebugProfile.getWritingLogFile();
            debugFilePath.setText(debugFilePathNoText);
        }

    }

    /**
     * ActivityのIntent遷移時のアニメーションを設定.
     */
    @Override
    public void startActivity(final Intent intent) {
        // The call goes to super first, and then the slide-in-right and slide-out-left transition
        // is applied to the start that was just requested.
        super.startActivity(intent);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }


}
