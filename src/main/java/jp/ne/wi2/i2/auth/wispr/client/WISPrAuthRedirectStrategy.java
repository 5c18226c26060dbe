/*
 * Captures WISPr gateway messages from HTTP responses while HttpClient handles redirects. Each
 * time HttpClient asks whether to redirect, the response body is buffered, searched for an
 * embedded WISPAccessGatewayParam XML block, and parsed into a bean. The redirect decision itself
 * is left to DefaultRedirectStrategy. The newest successful parse stays in one unsynchronized
 * field until getWispAccessGatewayParam returns it and clears it, so each captured message is
 * handed out at most once.
 */
package jp.ne.wi2.i2.auth.wispr.client;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.ne.wi2.i2.auth.util.DefaultLog;
import jp.ne.wi2.i2.auth.util.Log;
import jp.ne.wi2.i2.auth.wispr.bean.AbortLoginReplyType;
import jp.ne.wi2.i2.auth.wispr.bean.AuthenticationPollReplyType;
import jp.ne.wi2.i2.auth.wispr.bean.AuthenticationReplyType;
import jp.ne.wi2.i2.auth.wispr.bean.LogoffReplyType;
import jp.ne.wi2.i2.auth.wispr.bean.ProxyType;
import jp.ne.wi2.i2.auth.wispr.bean.RedirectType;
import jp.ne.wi2.i2.auth.wispr.bean.WISPAccesssGatewayParam;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * WISPr認証用のリダイレクト制御クラス。
 * <br>リダイレクトの判定を行う際に、各レスポンスの本文(HTMLのコメント内等)に埋め込まれた
 * &lt;WISPAccessGatewayParam&gt; のXMLを読み取り、最後に読み取った内容を保持します。
 * リダイレクト自体の判定はDefaultRedirectStrategyに従います。
 */
public class WISPrAuthRedirectStrategy extends DefaultRedirectStrategy {

    /** WISPAccessGatewayParam 開始タグ */
    private static final String PARAM_START_TAG = "<WISPAccessGatewayParam";

    /** WISPAccessGatewayParam 終了タグ */
    private static final String PARAM_END_TAG = "</WISPAccessGatewayParam>";

    /** ロガー */
    private final Log logger = new DefaultLog();

    /** 最後に読み取ったWISPrアクセスゲートウェイの情報 */
    private WISPAccesssGatewayParam wispAccessGatewayParam = null;

    @Override
    public boolean isRedirected(HttpRequest request, HttpResponse response, HttpContext context)
            throws ProtocolException {

        HttpEntity entity = response.getEntity();
        if (entity != null) {
            // Buffering makes the body repeatable. Without it, reading the body here would drain
            // the stream and leave nothing for the caller that later receives this response. The
            // buffered copy replaces the response's entity.
            try {
                // 本文を読み取った後も呼び出し元で読めるようにバッファリングする
                if (!entity.isRepeatable()) {
                    entity = new BufferedHttpEntity(entity);
                    response.setEntity(entity);
                }
                ContentType contentType = ContentType.get(entity);
                // Falls back to UTF-8 when there is no Content-Type header or the header names no
                // charset.
                Charset charset = (contentType != null && contentType.getCharset() != null)
                        ? contentType.getCharset() : StandardCharsets.UTF_8;
                String body = EntityUtils.toString(entity, charset);
                WISPAccesssGatewayParam param = parse(body);
                // A response that has no usable gateway XML keeps the earlier capture.
                // Intermediate pages in a redirect chain therefore do not erase a message seen
                // earlier in the chain.
                if (param != null) {
                    wispAccessGatewayParam = param;
                }
            } catch (IOException e) {
                // Read errors are only logged; the redirect decision below still runs.
                logger.error(e);
            }
        }

        return super.isRedirected(request, response, context);
    }

    /**
     * 前回の取得以降に読み取ったWISPrアクセスゲートウェイの情報を返却します。
     * <br>同じ情報を次のリクエストで再び返さないよう、返却後は保持している情報をクリアします。
     *
     * @return WISPrアクセスゲートウェイの情報、読み取っていない場合はnull
     */
    public WISPAccesssGatewayParam getWispAccessGatewayParam() {
        // This is read-and-clear: a second call with no new parse in between returns null.
        WISPAccesssGatewayParam param = wispAccessGatewayParam;
        wispAccessGatewayParam = null;
        return param;
    }

    /**
     * 本文から &lt;WISPAccessGatewayParam&gt; のXMLを取り出して解析します。
     *
     * @param body レスポンス本文
     * @return 解析結果、XMLが含まれない場合や解析できない場合はnull
     */
    protected WISPAccesssGatewayParam parse(String body) {
        if (body == null) {
            return null;
        }
        // A plain text search, so the block is also found inside HTML comments. The start tag has
        // no closing '>', so a start tag that carries attributes still matches. Only the first
        // block in the body is used.
        int start = body.indexOf(PARAM_START_TAG);
        if (start < 0) {
            return null;
        }
        // The end tag is searched for from the start position, so a stray end tag earlier in the
        // body is ignored. For "x<WISPAccessGatewayParam
        // a='1'><Redirect/></WISPAccessGatewayParam>y" the kept substring runs from the first '<'
        // through the final '>'.
        int end = body.indexOf(PARAM_END_TAG, start);
        if (end < 0) {
            return null;
        }
        String xml = body.substring(start, end + PARAM_END_TAG.length());

        Document document;
        try {
            // A new factory with default settings is created on every parse. Such a parser is not
            // namespace aware, so getTagName returns tag names exactly as written, including any
            // prefix.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            document = builder.parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Malformed XML returns null after a warning, so a bad block never replaces an earlier
            // capture.
            logger.warn("WISPAccessGatewayParam の解析に失敗しました。" + e.getMessage());
            return null;
        }

        WISPAccesssGatewayParam param = new WISPAccesssGatewayParam();
        boolean found = false;
        NodeList children = document.getDocumentElement().getChildNodes();
        // The !found condition stops the scan right after the first recognized element child. An
        // unrecognized child resets found to false, so the scan moves on to the next child.
        for (int i = 0; i < children.getLength() && !found; i++) {
            Node node = children.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) node;
            // MessageType and ResponseCode are read before the kind is chosen because all six
            // message kinds share these two tags.
            Integer messageType = toInteger(childText(element, "MessageType"));
            Integer responseCode = toInteger(childText(element, "ResponseCode"));
            String name = element.getTagName();
            found = true;
            // The tag name or the MessageType alone selects the kind, tested in this order. For
            // example, an element named Proxy with MessageType 120 becomes a ProxyType, because
            // the Proxy test comes before the AuthenticationReply test, and it keeps 120 as its
            // stored messageType.
            if ("Redirect".equals(name) || isMessageType(messageType, RedirectType.MESSAGE_TYPE)) {
                RedirectType type = new RedirectType();
                type.setMessageType(messageType);
                type.setResponseCode(responseCode);
                type.setAccessProcedure(childText(element, "AccessProcedure"));
                type.setAccessLocation(childText(element, "AccessLocation"));
                type.setLocationName(childText(element, "LocationName"));
                type.setLoginUrl(childText(element, "LoginURL"));
                type.setAbortLoginUrl(childText(element, "AbortLoginURL"));
                param.setRedirectType(type);
            } else if ("Proxy".equals(name) || isMessageType(messageType, ProxyType.MESSAGE_TYPE)) {
                ProxyType type = new ProxyType();
                type.setMessageType(messageType);
                type.setResponseCode(responseCode);
                type.setNextUrl(childText(element, "NextURL"));
                // A Delay that is missing or not numeric is stored as null.
                type.setDelay(toInteger(childText(element, "Delay")));
                param.setProxyType(type);
            } else if ("AuthenticationReply".equals(name)
                    || isMessageType(messageType, AuthenticationReplyType.MESSAGE_TYPE)) {
                AuthenticationReplyType type = new AuthenticationReplyType();
                type.setMessageType(messageType);
                type.setResponseCode(responseCode);
                type.setReplyMessage(childText(element, "ReplyMessage"));
                type.setLoginResultsUrl(childText(element, "LoginResultsURL"));
                type.setLogoffUrl(childText(element, "LogoffURL"));
                param.setAuthenticationReplyType(type);
            } else if ("AuthenticationPollReply".equals(name)
                    || isMessageType(messageType, AuthenticationPollReplyType.MESSAGE_TYPE)) {
                AuthenticationPollReplyType type = new AuthenticationPollReplyType();
                type.setMessageType(messageType);
                type.setResponseCode(responseCode);
                type.setReplyMessage(childText(element, "ReplyMessage"));
                type.setDelay(toInteger(childText(element, "Delay")));
                type.setLogoffUrl(childText(element, "LogoffURL"));
                param.setAuthenticationPollReplyType(type);
            } else if ("LogoffReply".equals(name) || isMessageType(messageType, LogoffReplyType.MESSAGE_TYPE)) {
                LogoffReplyType type = new LogoffReplyType();
                type.setMessageType(messageType);
                type.setResponseCode(responseCode);
                param.setLogoffReplyType(type);
            } else if ("AbortLoginReply".equals(name)
                    || isMessageType(messageType, AbortLoginReplyType.MESSAGE_TYPE)) {
                AbortLoginReplyType type = new AbortLoginReplyType();
                type.setMessageType(messageType);
                type.setResponseCode(responseCode);
                param.setAbortLoginReplyType(type);
            } else {
                found = false;
            }
        }

        // If no element child matches a known kind, null is returned and isRedirected keeps any
        // earlier capture.
        if (!found) {
            logger.warn("WISPAccessGatewayParam に既知のメッセージがありません。");
            return null;
        }
        return param;
    }

    private static boolean isMessageType(Integer messageType, int expected) {
        // A missing or unparsable MessageType never matches, so only the tag name can select the
        // kind.
        return messageType != null && messageType.intValue() == expected;
    }

    /**
     * 指定名の子要素のテキストを返却します。
     *
     * @return 前後の空白を除いたテキスト、子要素が無い場合はnull
     */
    private static String childText(Element parent, String name) {
        // Only direct children are searched, and the first one with the name wins. An element with
        // that name nested deeper is not seen. An empty matching element yields "" rather than
        // null.
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(((Element) node).getTagName())) {
                // getTextContent joins all descendant text, and trim then removes surrounding
                // whitespace such as line breaks around a URL.
                return node.getTextContent().trim();
            }
        }
        return null;
    }

    private static Integer toInteger(String value) {
        // Empty or non-numeric text such as "10s" becomes null instead of throwing, which leaves
        // the matching bean property unset.
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
