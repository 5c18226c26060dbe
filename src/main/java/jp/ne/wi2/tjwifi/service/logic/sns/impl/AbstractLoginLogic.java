/*
 * Shared base for the login strategies: it owns an API accessor used to fetch and store a profile
 * picture, and builds the login-data map every subclass inherits.
 */
package jp.ne.wi2.tjwifi.service.logic.sns.impl;

import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor;
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl;
import jp.ne.wi2.tjwifi.service.logic.aws.CognitoLogic;
import jp.ne.wi2.tjwifi.service.logic.sns.SNSLoginLogic;

/**
 * ログイン抽象ロジック
 */
public abstract class AbstractLoginLogic implements SNSLoginLogic {
    /**
     * タグ
     */
    private final String TAG = this.getClass().getName();
    /**
     * APIアクセサ
     */
    private final ApiAccessor apiAccessor = new ApiAccessorImpl();

    /**
     * 写真を保存する
     *
     * @param pictureUrl pictureUrl
     * @return 保存先 string
     */
    protected String savePicture(String pictureUrl) {
        // A blank or null URL skips the fetch and yields an empty path, which callers store as it
        // is.
        String uri = "";
        if (!StringUtil.isBlank((pictureUrl))) {
            apiAccessor.getPictureAndSave(pictureUrl, "profile/picture");
            // Any non-blank URL gets this same fixed relative path back, whatever URL was given.
            uri = "profile/picture";
        }
        return uri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getLoginData() {
        // A fresh map is built on each call, holding one entry: the OTHER provider key mapped to
        // the application id.
        Map<String, String> arrCognitoData = new HashMap<>();
        arrCognitoData.put(CognitoLogic.CognitoProviderKey.OTHER.getValue(), ApplicationIdUtil.getApplicationId());
        return arrCognitoData;
    }
}
