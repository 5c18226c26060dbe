package org.drarerel.wifiauth.httplib;

/**
 * HTTP通信の結果(ステータスコードとBODY部)
 */
public class HttpResponse {
    private final int status;
    private final String body;

    /**
     * @param status HTTPステータスコード
     * @param body   BODY部(ステータスコードが200以外の場合はnull)
     */
    public HttpResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    /**
     * @return HTTPステータスコード
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return BODY部
     */
    public String getBody() {
        return body;
    }
}
