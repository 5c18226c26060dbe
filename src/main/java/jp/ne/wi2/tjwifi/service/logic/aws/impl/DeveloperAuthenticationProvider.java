/*
 * Supplies Cognito developer-authenticated identities by calling the app's own account API instead
 * of a public login provider. getIdentityId returns the identity id cached by CognitoLogicImpl's
 * provider, or asks the API for a new one keyed by the application id. refresh clears the current
 * token and asks the API again, also passing the cached identity id. Both store a returned
 * identity id and token through update.
 */
package jp.ne.wi2.tjwifi.service.logic.aws.impl;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor;
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl;
import jp.ne.wi2.tjwifi.service.logic.aws.CognitoLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountOpenIdVo;

public class DeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    /** 開発者プロバイダ */
    private static final String DEVELOPER_PROVIDER = CognitoLogic.CognitoProviderKey.OTHER.getValue();

    /** ログタグ */
    private static final String LOG_TAG = DeveloperAuthenticationProvider.class.getName();

    /**
     * Each provider owns its own API accessor, used by both refresh and getIdentityId.
     */
    private final ApiAccessor apiAccessor = new ApiAccessorImpl();
    public DeveloperAuthenticationProvider(final String accountId, final String identityPoolId,
            final Regions region) {
        super(accountId, identityPoolId, region);
    }

    @Override
    public String refresh() {
        Log.i(LOG_TAG, "Cognito Token refresh");
        // Clear the token that we were previously using
        setToken(null);

        final AccountOpenIdVo accountOpenIdVo = apiAccessor.callAccountOpenIdApi(
                                                        ApplicationIdUtil.getApplicationId(),
                                                            ((CognitoCachingCredentialsProvider)CognitoLogicImpl.getInstance().getCredentialsProvider()).getCachedIdentityId()
                                                );

        // When the result has no identity id, update is skipped so nothing from a failed call is
        // stored.
        if(accountOpenIdVo.getIdentityId() != null){
            update(accountOpenIdVo.getIdentityId(), accountOpenIdVo.getToken());
        }



        return getToken();
    }

    @Override
    public String getIdentityId() {
        // Retrieve the stored identityId if it is available.
        identityId = ((CognitoCachingCredentialsProvider)CognitoLogicImpl.getInstance().getCredentialsProvider()).getCachedIdentityId();
        if(identityId != null){
            // identityIdが保持されていれば、保持されているものを返す。
            return identityId;
        }else{
            // identityIdが無ければ、アクセストークンを取得してから、同時にIdentityIdを取得する。

            final AccountOpenIdVo accountOpenIdVo = apiAccessor.callAccountOpenIdApi(
                    ApplicationIdUtil.getApplicationId());

            if(accountOpenIdVo.getIdentityId() != null){
                update(accountOpenIdVo.getIdentityId(), accountOpenIdVo.getToken());
            }

            // This may return null when the API gives no identity id;
            // CognitoLogicImpl.completeLogin treats that as a failed login.
            return accountOpenIdVo.getIdentityId();
        }

    }

    @Override
    public String getProviderName() {
        // The provider name is the OTHER key defined in CognitoLogic.CognitoProviderKey.
        return DEVELOPER_PROVIDER;
    }
}
