/*
 * Uploads history-log text and user files to S3 through one lazily created client that signs
 * requests with the Cognito credentials provider. historyLogUpload turns a string into a UTF-8
 * stream and stores it in the log bucket under a key built from the date and a timestamp. On
 * success it adds to the per-connection send counters in Profile and deletes the uploaded history
 * rows. upload and uploadAsync store a file in another bucket under a per-application key, either
 * blocking or on a worker thread that reports back through a Handler. Each path checks for a
 * Cognito identity first and catches S3, client and other exceptions, reporting them as false or
 * as a fail callback.
 */
package jp.ne.wi2.tjwifi.service.logic.aws.impl;

import android.os.Handler;
import android.os.Message;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.FileUtil;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogic;
import jp.ne.wi2.tjwifi.kotlin.HistoryLogLogicDefaultImpl;
import jp.ne.wi2.tjwifi.service.logic.aws.S3Logic;
import jp.ne.wi2.tjwifi.service.logic.aws.SendCallBack;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * S3関係のAPI
 */
public class S3LogicImpl implements S3Logic {

    /**
     * Shared debug logger; most failure paths add the exception message to it, alongside the
     * Android log output.
     */
    private static final DebugLogger debugLog = DebugLogger.getInstance();

    /** Class Name */
    private static final String TAG = S3LogicImpl.class.getName();
    /** S3 Endpoint */
    private static final String S3_ENDPOINT = Consts.AWS_S3_ENDPOINT;
    /** 履歴ログS3ファイルキー名 */
    private static final String HISTORY_LOG_KEY = "WIFIG/log";

    /**
     * Logged together with the exception whenever S3 rejects a request with an error response.
     */
    private static final String AMAZON_SERVICE_EXCEPTION_MESSAGE =
            "Caught an AmazonServiceException, which means your request made it to Amazon S3, but was "
                    + "rejected with an error response for some reason.";
    private static final String AMAZON_CLIENT_EXCEPTION_MESSAGE =
            "Caught an AmazonClientException, which means the client encountered "
                    + "an internal error while trying to communicate with S3, "
                    + "such as not being able to access the network.";
    /**
     * Message of the IllegalStateException raised when Cognito has no identity ID; the generic
     * Exception handlers catch and log it.
     */
    private static final String COGNITO_LOGIN_EXCEPTION_MESSAGE = "Api基盤でCognitoにログインできません。";

    /** リポジトリ */
    private final HistoryLogLogic historyLogLogic = new HistoryLogLogicDefaultImpl();

    /** インスタンス */
    private volatile static S3LogicImpl instance = null;
    /** S3 client */
    private AmazonS3Client s3 = null;

    /**
     * コンストラクタ
     */
    public S3LogicImpl() {
        // The client takes its credentials from the Cognito provider. Every request goes to the
        // S3 endpoint at Consts.AWS_S3_ENDPOINT (path-style: /<bucket>/<key>).
        this.s3 = new AmazonS3Client(CognitoLogicImpl.getInstance().getCredentialsProvider());
        this.s3.setEndpoint(S3_ENDPOINT);
    }

    /**
     * インスタンス取得
     */
    public static S3LogicImpl getInstance() {
        // インスタンスが存在している場合インスタンス返却
        if (instance != null) {
            // The volatile field lets this unlocked read see a fully constructed instance once
            // another thread has published it.
            return instance;
        }

        // インスタンス生成時のみLock
        synchronized (S3LogicImpl.class) {
            // Checked again inside the lock because another thread may have created the instance
            // while this one waited; without it two clients could be built.
            if (instance == null) {
                instance = new S3LogicImpl();
            }
        }
        return instance;
    }

    /**
     * S3に履歴ログをアップロードする。
     * パラメータのログ履歴データをサーバにアップロードする。
     * 本メソッドは同期処理となり、サーバと通信処理の間はブロックされ、処理が戻る。
     * @param message 履歴ログリスト
     * @param id アップロードログ履歴最新ID
     * @param sendCount アップロードログ履歴件数
     * @param wifi Wi-Fi接続時のアップロードの場合はtrue
     * @return アップロード結果 true：成功 false：失敗
     */
    @Override
    public boolean historyLogUpload(String message, int id, int sendCount, boolean wifi) {
        // アップロードするメッセージが存在しない場合、何もしない。
        if (StringUtil.isBlank(message)) {
            // This return comes before the try block, so the finally block never runs and the
            // last-send timestamp is left unchanged for blank input.
            debugLog.addDebugLog("HistoryLogMessageIsEmpty");
            Log.w(TAG, "アップロードメッセージが指定されていません。message=" + message);
            return false;
        }
        // 形式変換
        InputStream data = null;
        try {
            // Identity Idが取れない場合はS3インスタンスが作成できないのでNG
            if (CognitoLogicImpl.getInstance().getCredentialsProvider().getIdentityId() == null) {
                // Thrown inside the try, so the generic Exception handler logs it, the finally
                // block still records the timestamp, and the method returns false.
                throw new IllegalStateException(COGNITO_LOGIN_EXCEPTION_MESSAGE);
            }
            // The content length is the UTF-8 byte count, not the character count; for example a
            // three-character Japanese string gives 9 bytes.
            byte[] bytes = message.getBytes("utf-8");
            data = new ByteArrayInputStream(bytes);
            // metadata
            ObjectMetadata metadata = new ObjectMetadata();
            // Gives S3 the exact size of the in-memory stream before the upload starts.
            metadata.setContentLength(bytes.length);
            // key
            final String DIR_DATE_FORMAT = "yyyy/MM/dd";
            final String date = DateUtil.format(new Date(), DIR_DATE_FORMAT);
            final String applicationId = ApplicationIdUtil.getApplicationId();
            // 1970-01-01からの経過秒数
            final long timestamp = System.currentTimeMillis() / 1000;
            // The key follows the pattern WIFIG/log/<yyyy/MM/dd>/<applicationId>_<seconds>.json;
            // two uploads from the same application in the same second produce the same key.
            final String key = String.format(Locale.JAPAN, "%s/%s/%s_%s.json", HISTORY_LOG_KEY, date, applicationId,
                    String.valueOf(timestamp));
            PutObjectRequest putObjectRequest = new PutObjectRequest(Consts.AWS_S3_LOG_BUCKET, key, data, metadata);
            // アップロード状況を出力
            Log.d(TAG, Consts.AWS_S3_LOG_BUCKET + "/" + key);

            // アップロード開始
            debugLog.addDebugLog("SendHistoryLog");
            // Blocks until S3 answers; if it throws, the counters and the history deletion below
            // are skipped, so the rows stay in local storage.
            this.s3.putObject(putObjectRequest);

            // 接続種別ごとにProfileに送信日時と件数を記録
            if (wifi) {
                // Wi-Fi接続時の場合用データ更新
                Profile.setLastSentDateForWifi(System.currentTimeMillis());
                // Counters accumulate per connection type; for example 10 already sent over Wi-Fi
                // plus a sendCount of 5 stores 15.
                Profile.setSentCountForWifi(Profile.getSentCountForWifi() + sendCount);
            } else {
                // 3G/LTE接続の場合用データ更新
                Profile.setLastSentDateForCellular(System.currentTimeMillis());
                Profile.setSentCountForCellular(Profile.getSentCountForCellular() + sendCount);
            }
            // Persists the counters now; the finally block flushes again after it sets the
            // last-send timestamp.
            Profile.flush();
            // アップロード成功したら当該ログ履歴を削除
            historyLogLogic.removeOldById(String.valueOf(id));
            return true;
        } catch (AmazonServiceException ase) {
            // Service errors log the status code, the AWS error code, the error type and the
            // request ID to help match the failure to the S3 response.
            Log.w(TAG, AMAZON_SERVICE_EXCEPTION_MESSAGE, ase);
            Log.w(TAG, "Error Message:    " + ase.getMessage());
            Log.w(TAG, "HTTP Status Code: " + ase.getStatusCode());
            Log.w(TAG, "AWS Error Code:   " + ase.getErrorCode());
            Log.w(TAG, "Error Type:       " + ase.getErrorType());
            Log.w(TAG, "Request ID:       " + ase.getRequestId());
            debugLog.addDebugLog(ase.getMessage());
        } catch (AmazonClientException ace) {
            // Client-side errors here only log the message; unlike upload, they are not added to
            // the debug log.
            Log.w(TAG, "Error Message: " + ace.getMessage());
        } catch (UnsupportedEncodingException uee) {
            // エンコード失敗時は後処理のみ行う
        } catch (Exception ex) {
            // Also catches the missing-identity IllegalStateException and any failure from the
            // history deletion.
            Log.w(TAG, ex.getMessage(), ex);
            Log.w(TAG, "Error Message: " + ex.getMessage());
            debugLog.addDebugLog(ex.getMessage());
        } finally {
            // 最終送信日時を記録し、ストリームを閉じる
            Profile.setLastSendTimestamp(System.currentTimeMillis());
            // Runs after every attempt that passed the blank check, successful or not, so the
            // timestamp marks the last try, not the last success.
            Profile.flush();
            if (data != null) {
                try {
                    // Closing happens here so the stream is released on both the success and the
                    // failure paths.
                    data.close();
                } catch (IOException ioe) {
                    Log.w(TAG, "InputStreamのクローズに失敗しました。");
                }
            }
        }
        // Reached only after one of the catch blocks has handled an exception.
        return false;
    }

    /**
     * 指定されたファイルをアップロードする。
     * 指定したファイルをサーバにアップロードする。
     * 本メソッドは同期処理となり、サーバと通信処理の間はブロックされ、処理が戻る。
     * @param filePath アップロード対象ファイル名
     * @return アップロード結果 true：成功 false：失敗
     */
    @Override
    public boolean upload(String filePath) {
        // アップロードするファイル名が存在しない場合、何もしない。
        if (StringUtil.isBlank(filePath)) {
            // A blank path fails fast without contacting Cognito or S3.
            debugLog.addDebugLog("HistoryLogFile is not set");
            Log.w(TAG, "アップロード対象ファイルが指定されていません。filePath=" + filePath);
            return false; // 処理中断
        }
        // フルパスに変換
        filePath = FileUtil.getContentsFullPath(filePath);
        // アップロード対象ファイルを決定
        File uploadFile = new File(filePath);
        // The existence check runs on the full path that FileUtil returns, not on the argument as
        // given.
        if (!uploadFile.exists()) {
            debugLog.addDebugLog("HistoryLogFile is not exists");
            Log.w(TAG, "アップロード対象ファイルが存在しません。uploadFile=" + uploadFile.getAbsoluteFile());
            return false; // 処理中断
        }
        try {
            // Identity Idが取れない場合はS3インスタンスが作成できないのでNG
            if (CognitoLogicImpl.getInstance().getCredentialsProvider().getIdentityId() == null) {
                // Without an identity the client has no credentials, so the upload is abandoned
                // before any request is sent.
                debugLog.addDebugLog("HistoryLogFile upload login error");
                throw new IllegalStateException(COGNITO_LOGIN_EXCEPTION_MESSAGE);
            }
            debugLog.addDebugLog("HistoryLogFile upload");
            // ファイルデータをS3に保存
            PutObjectRequest putObjectRequest = new PutObjectRequest(Consts.AWS_S3_TJW_BUCKET,
                    String.format("app/user/photos/%s", ApplicationIdUtil.getApplicationId()), uploadFile);
            // The key depends only on the application ID, so each upload from this application
            // replaces the same object whatever the file name is.
            this.s3.putObject(putObjectRequest);
            // アップロード成功
            return true;
        } catch (AmazonServiceException ase) {
            Log.w(TAG, AMAZON_SERVICE_EXCEPTION_MESSAGE, ase);
            Log.w(TAG, "Error Message:    " + ase.getMessage());
            Log.w(TAG, "HTTP Status Code: " + ase.getStatusCode());
            Log.w(TAG, "AWS Error Code:   " + ase.getErrorCode());
            Log.w(TAG, "Error Type:       " + ase.getErrorType());
            Log.w(TAG, "Request ID:       " + ase.getRequestId());
            debugLog.addDebugLog(ase.getMessage());
        } catch (AmazonClientException ace) {
            // Client exceptions cover failures before S3 answers, such as having no network.
            Log.w(TAG, AMAZON_CLIENT_EXCEPTION_MESSAGE, ace);
            Log.w(TAG, "Error Message: " + ace.getMessage());
            debugLog.addDebugLog(ace.getMessage());
        } catch (Exception ex) {
            // Catches the missing-identity exception thrown above among others.
            Log.w(TAG, ex.getMessage(), ex);
            Log.w(TAG, "Error Message: " + ex.getMessage());
            debugLog.addDebugLog(ex.getMessage());
        }
        // アップロード失敗
        return false;
    }

    /**
     * Non-blocking counterpart of upload; the checks run on the calling thread and call fail
     * synchronously, while the S3 request runs on a new thread and the result comes back through
     * the Handler.
     */
    @Override
    public void uploadAsync(String filePath, final SendCallBack callBack) {
        // アップロードするファイル名が存在しない場合、何もしない。
        if (StringUtil.isBlank(filePath)) {
            debugLog.addDebugLog("HistoryLogFile is not set");
            Log.w(TAG, "アップロード対象ファイルが指定されていません。filePath=" + filePath);
            // The callback is invoked directly on the caller's thread here, before any worker
            // thread exists.
            callBack.fail();
            return; // 処理中断
        }

        // アップロード対象ファイルを決定
        final File uploadFile = new File(FileUtil.getContentsFullPath(filePath));
        if (!uploadFile.exists()) {
            debugLog.addDebugLog("HistoryLogFile is not exists");
            Log.w(TAG, "アップロード対象ファイルが存在しません。uploadFile=" + uploadFile.getAbsoluteFile());
            callBack.fail();
            return; // 処理中断
        }

        // スレッド処理の終了を受け取るHandler
        final Handler handler = new Handler() {
            // A Handler built with no Looper binds to the calling thread's Looper, so uploadAsync
            // must be called from a thread that has one, such as the main thread; the callbacks
            // then run on that thread.
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, msg.toString());
                // A what of 0 means success; every catch block sets -1.
                if (msg.what == 0) {
                    callBack.success();
                } else {
                    callBack.fail();
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new Message has what set to 0, so each failure path must set -1 explicitly or
                // it would read as success.
                Message msg = new Message();
                try {
                    // Identity Idが取れない場合はS3インスタンスが作成できないのでNG
                    if (CognitoLogicImpl.getInstance().getCredentialsProvider().getIdentityId() == null) {
                        // Thrown on the worker thread and caught below, so the callback receives
                        // fail rather than the thread dying.
                        throw new IllegalStateException(COGNITO_LOGIN_EXCEPTION_MESSAGE);
                    }
                    // ファイルデータをS3に保存
                    PutObjectRequest putObjectRequest = new PutObjectRequest(Consts.AWS_S3_TJW_BUCKET,
                            String.format("app/user/photos/%s", ApplicationIdUtil.getApplicationId()), uploadFile);
                    debugLog.addDebugLog("HistoryLogFile upload");
                    // Uses the same client field as the blocking methods.
                    S3LogicImpl.this.s3.putObject(putObjectRequest);
                    // アップロード成功
                    msg.what = 0;
                    msg.obj = "成功";
                } catch (AmazonServiceException ase) {
                    Log.w(TAG, AMAZON_SERVICE_EXCEPTION_MESSAGE, ase);
                    Log.w(TAG, "Error Message:    " + ase.getMessage());
                    Log.w(TAG, "HTTP Status Code: " + ase.getStatusCode());
                    Log.w(TAG, "AWS Error Code:   " + ase.getErrorCode());
                    Log.w(TAG, "Error Type:       " + ase.getErrorType());
                    Log.w(TAG, "Request ID:       " + ase.getRequestId());
                    msg.what = -1;
                    msg.obj = ase.getMessage();
                    debugLog.addDebugLog(ase.getMessage());
                } catch (AmazonClientException ace) {
                    Log.w(TAG, AMAZON_CLIENT_EXCEPTION_MESSAGE, ace);
                    Log.w(TAG, "Error Message: " + ace.getMessage());
                    msg.what = -1;
                    msg.obj = ace.getMessage();
                    debugLog.addDebugLog(ace.getMessage());
                } catch (Exception ex) {
                    Log.w(TAG, ex.getMessage(), ex);
                    Log.w(TAG, "Error Message: " + ex.getMessage());
                    // Ends on the same failure result as the S3-specific handlers; obj carries the
                    // exception message for the Handler log line.
                    msg.what = -1;
                    msg.obj = ex.getMessage();
                    debugLog.addDebugLog(ex.getMessage());
                }
                // 処理結果をHandlerに送出
                handler.sendMessage(msg);
            }
        }).start();
    }
}
