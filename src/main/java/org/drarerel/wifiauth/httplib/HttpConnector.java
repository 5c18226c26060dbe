/*
 * Sends one HTTP request through OkHttp and returns its status code and body as an HttpResponse.
 * Callers first set the URL, method, optional JSON post data and API key through the setters, then
 * call execute with a timeout in milliseconds. execute builds a new client on each call and keeps
 * it in a field, so abort can cancel that client's queued and running calls from another thread.
 * Network and URL errors are printed as stack traces rather than thrown, and the caller sees them
 * only through the returned status.
 */
package org.drarerel.wifiauth.httplib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTPでコネクションを接続する為の基底クラス
 */
public class HttpConnector {
    /**
     * Replaced on every execute call, so abort only reaches calls made by the most recent client;
     * it stays null until the first execute.
     */
    private OkHttpClient iOkHttpClient;

    private IApiLogInterFace logger;

    /**
     * An empty key makes GET omit the x-api-key header, while PUT always sends the header even
     * when the key is empty and POST never sends it.
     */
    private String apiKey = "";
    private String url;
    /**
     * Must be set before execute and is matched case-sensitively: "POST" and "PUT" get JSON
     * bodies, and any other value, such as "get", is sent as a GET.
     */
    private String method;
    /**
     * Used as the JSON body only for POST and PUT; a GET ignores it.
     */
    private String postData;
    private LogFormat.LOG_OUTPUT output;

    /**
     * @return the postData
     */
    private String getPostData() {
        return postData;
    }

    /**
     * @param postData the postData to set
     */
    public void setPostData(String postData) {
        this.postData = postData;
    }

    /**
     * @return the url
     */
    private String getAuthUrl() {
        return url;
    }

    /**
     * @param strUrl the url to set
     */
    public void setAuthUrl(String strUrl) {
        this.url = strUrl;
    }

    /**
     * @return the method
     */
    private String getMethod() {
        return method;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * HttpConnector
     *
     * @param logger
     */
    public HttpConnector(IApiLogInterFace logger) {
        this.logger = logger;
    }

    /**
     * Api-keyのゲッター
     *
     * @return apiKey
     */
    public String getApiKey() {
        return this.apiKey;
    }

    /**
     * Api-keyのセッター
     *
     * @param apiKey Api-key
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * HttpOutPut
     */
    public LogFormat.LOG_OUTPUT getOutput() {
        return output;
    }

    /**
     * HttpOutPut
     *
     * @param output
     */
    public void setOutput(LogFormat.LOG_OUTPUT output) {
        this.output = output;
    }

    /**
     * Sets the body's media type for POST and PUT, which also add explicit Content-Type and Accept
     * headers.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * HTTP通信を実行する
     *
     * @return msgRes
     */
    public HttpResponse execute(Long Timeout) {

        Response response = null;
        BufferedReader reader = null;
        // 既定はタイムアウト(408)扱いとしておく
        HttpResponse msgRes = new HttpResponse(408, null);
        //パラメータを設定
        iOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(Timeout, TimeUnit.MILLISECONDS)
                .readTimeout(Timeout, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
        logger.save("RequestInformation >>>", "info", true);
        try {
            Request request = null;
            if (getMethod().equals("POST")) {
                // JSONBodyのリクエスト
                RequestBody body = RequestBody.create(JSON, getPostData());
                // FORCE_NETWORK skips any response cache, so each call reaches the server.
                request = new Request.Builder().url(getAuthUrl())
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .post(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "application/json")
                        .build();
                logger.save("Accept:" + request.headers("Accept"), "info", true);
                logger.save("Request-Content-Type:" + request.headers("Content-Type"), "info", true);
                logger.save("RequestParams:" + getPostData(), "info", true);
                System.out.println("RequestParams(POST): " + getPostData());
            } else if (getMethod().equals("PUT")) {
                // PUT
                RequestBody body = RequestBody.create(JSON, getPostData());
                request = new Request.Builder().url(getAuthUrl())
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .put(body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "application/json")
                        .addHeader("x-api-key", apiKey)
                        .build();
                System.out.println("RequestParams(PUT): " + getPostData());
            } else {
                // GET
                if (apiKey.isEmpty()) {
                    //API-KEYが無い場合は、全てKEYを外す
                    request = new Request.Builder().url(getAuthUrl()).cacheControl(CacheControl.FORCE_NETWORK).build();
                } else {
                    //GETの場合
                    request = new Request.Builder().url(getAuthUrl())
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .addHeader("x-api-key", apiKey)
                            .build();
                }
            }
            // Blocks for up to the connect and read timeouts; a timeout, connection failure or
            // cancellation by abort throws IOException, which leaves msgRes at its default 408.
            response = iOkHttpClient.newCall(request).execute();
            logger.save("URL:" + request.url(), "info", true);
            logger.save("Method:" + request.method(), "info", true);

            // Only exactly 200 counts as success, so 201 or 204 returns, for example,
            // HttpResponse(201, null) with no body read.
            int status = response.code();

            // レスポンスの取得
            logger.save("ResponseInformation <<<", "info", true);
            logger.save("HTTPStatusCode:" + String.valueOf(status), "info", true);
            logger.save("ResponseMessage:" + response.message(), "info", true);
            logger.save("Response-Content-Type:" + response.headers("Content-Type"), "info", true);
            // レスポンスの処理（ステータスコードが200かどうか）
            if (status != 200) {
                // ステータスコードが200以外の場合は通信失敗と判定する
                msgRes = new HttpResponse(status, null);
            } else {
                // 通信成功であることが確定したので、BODY部を取得する
                try {
                    // If reading the body throws partway, msgRes keeps its 408 default even though
                    // the server answered 200.
                    reader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                    StringBuilder sbuf = new StringBuilder();
                    String line = null;
                    // Each line is appended with "\n" and the result is trimmed, so "a\r\nb\r\n"
                    // comes back as "a\nb", with leading and trailing whitespace removed.
                    while ((line = reader.readLine()) != null) {
                        sbuf.append(line);
                        sbuf.append("\n");
                    }
                    msgRes = new HttpResponse(status, sbuf.toString().trim());
                    logger.save("Response-Body:" + sbuf.toString().trim(), "info", true);
                } catch (IOException e) {
                    // BODY部の取得時にIOExceptionが発生した場合
                    e.printStackTrace();
                } finally {
                    // The reader may still be null if getting the body stream failed before the
                    // assignment, hence the check before closing.
                    if (reader != null) {
                        try {
                            // BufferedReaderのクローズ
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            // パラメータのURLが不正である場合
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // パラメータのURLが不正である場合
            e.printStackTrace();
        } catch (IOException e) {
            // 通信に失敗した場合
            e.printStackTrace();
        } finally {
            // Runs whenever the call returned a response, whatever its status, and closing the
            // body releases the connection back to the client.
            if (response != null) {
                try {
                    // HttpResponseのクローズ
                    response.body().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // HTTP通信の戻り値のセット
        return msgRes;
    }


    /**
     * abort
     *
     * @return void
     */
    public void abort() {
        // Calling abort before any execute has built a client throws IllegalStateException.
        if (iOkHttpClient == null) {
            throw new IllegalStateException("not connection");
        }

        // Cancels calls still waiting in the dispatcher queue.
        for (Call queuedCall : iOkHttpClient.dispatcher().queuedCalls()) {
            queuedCall.cancel();
        }
        // A synchronous execute is listed among the running calls, so cancelling it makes the
        // blocked execute throw IOException and return 408.
        for (Call runningCall : iOkHttpClient.dispatcher().runningCalls()) {
            runningCall.cancel();
        }
    }
}
