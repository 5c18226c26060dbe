/*
 * Builds one process-wide Cognito caching credentials provider and makes sure an identity id
 * exists for it. The static block creates the provider on top of DeveloperAuthenticationProvider
 * and uses reflection to point the provider's internal identity client at
 * Consts.AWS_COGNITO_ENDPOINT. The singleton constructor starts a login when no identity id is
 * cached. completeLogin resets the provider's logins and fetches the identity id on a background
 * thread, then reports the result to the callback. AnalyticsLogicImpl and
 * DeveloperAuthenticationProvider both reach the provider through
 * getInstance().getCredentialsProvider().
 */
package jp.ne.wi2.tjwifi.service.logic.aws.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentity;

import java.lang.reflect.Field;

import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.service.logic.aws.CognitoLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.LoginCallBack;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.sns.SNSLoginLogic;
import jp.ne.wi2.tjwifi.service.logic.sns.impl.AbstractLoginLogic;
import jp.ne.wi2.tjwifi.service.logic.sns.impl.GuestUserLoginLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.sns.impl.ProfileRegisterUserLoginLogicImpl;

public class CognitoLogicImpl implements CognitoLogic {

    /** ログタグ */
    private static final String TAG = CognitoLogicImpl.class.getName();
    /** Amazon Cognito 認証プールID */
    private static final String AMAZON_COGNITO_IDENTITY_POOL_ID = Consts.AWS_COGNITO_IDENTITY_POOL_ID;

    /**
     * AWSリージョン
     */
    private static final Regions REGION = Regions.AP_NORTHEAST_1;
    /**
     * CognitoCachingCredentialsProvider
     */
    private static CognitoCachingCredentialsProvider credentialsProvider = null;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile CognitoLogicImpl instance = null;

    static{
        // Initialize the Amazon Cognito credentials provider
        final Context context = TjwifiApp.getContext();
        final DeveloperAuthenticationProvider developerProvider =
                new DeveloperAuthenticationProvider(
                        null, AMAZON_COGNITO_IDENTITY_POOL_ID, REGION);

        credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                developerProvider,
                REGION);
        // Cognito Identity の接続先を Consts.AWS_COGNITO_ENDPOINT にする。プロバイダは接続先を設定する手段を公開していないため、
        // 内部のクライアントに設定する。
        try {
            // The provider has no setter for the endpoint, so its private field is made accessible
            // and the endpoint is set on the client it holds; if that fails, the error is logged
            // and the default endpoint stays in use.
            Field identityClient = CognitoCredentialsProvider.class.getDeclaredField("cib");
            identityClient.setAccessible(true);
            ((AmazonCognitoIdentity) identityClient.get(credentialsProvider)).setEndpoint(Consts.AWS_COGNITO_ENDPOINT);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Cognito endpoint setting failed", e);
        }
        Log.i(TAG, "CognitoInit identityId:"+credentialsProvider.getCachedIdentityId());
    }

    public static CognitoLogicImpl  getInstance(){
        if(instance != null){
            return instance;
        }
        synchronized(CognitoLogicImpl.class){
            if(instance == null){
                instance = new CognitoLogicImpl();
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way in; the static block has already built
     * credentialsProvider before this runs.
     */
    private CognitoLogicImpl(){

        // すでにAmazon Cognitoアクセス用IDがあるか
        String identityId = credentialsProvider.getCachedIdentityId();
        if(identityId == null){
            // なければAmazon Cognitoアクセス用IDを発行する。

            AbstractLoginLogic loginLogic = new GuestUserLoginLogicImpl();
            // The callback has empty bodies, so this login reports nothing; completeLogin still
            // logs the result and flushes Profile.
            LoginCallBack loginCallBack = new LoginCallBack() {

                @Override
                public void success() {
                }

                @Override
                public void fail() {
                }
            };
            // A registered application id switches from the guest login to the profile-registered
            // login.
            if(ApplicationIdUtil.getApplicationId() != null){
                loginLogic = new ProfileRegisterUserLoginLogicImpl();
            }

            completeLogin(loginLogic , loginCallBack);
        }

    }

    @Override
    public void clear(){
        credentialsProvider.clear();
    }

    @Override
    public void completeLogin(final SNSLoginLogic loginLogic, final LoginCallBack loginCallback) {
        final Map<String, String> loginData1 = new HashMap<String, String>();
        // A null loginLogic yields an empty login map instead of a NullPointerException.
        final Map<String, String> loginData = loginLogic!=null ? loginLogic.getLoginData() : loginData1;

        // Sets up the authentication/identity providers if they are available
        Map<String, String> loginMap = new HashMap<String, String>();
        for (final Map.Entry<String, String> entry : loginData.entrySet()) {
            loginMap.put(entry.getKey(), entry.getValue());
        }
        // clear runs before setLogins, so any cached credentials are dropped before the new logins
        // are applied.
        clear();
        credentialsProvider.setLogins(loginMap);

        // Attempts to retrieve the Amazon Cognito ID on a separate asynchronous
        // thread, and notifies the callback when finished.
        new AsyncTask<Void, Runnable, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String id = null;
                try {
                    // getIdentityId may reach the network through DeveloperAuthenticationProvider,
                    // so it runs in doInBackground; any exception is logged and reported as a null
                    // id.
                    id = credentialsProvider.getIdentityId();
                } catch (Exception e) {
                    Log.e(TAG, "Cognito credentialsProvider.getIdentityId Failed", e);
                }
                return id;
            }

            @Override
            protected void onPostExecute(String cognitoId) {
                super.onPostExecute(cognitoId);
                // onPostExecute runs on the main thread, so the callbacks can touch the UI; a null
                // id means failure, whether from an exception or from no id being returned.
                if(cognitoId != null){
                    Log.i(TAG, "Cognito CompleteLogin identityId:" + cognitoId);
                    loginCallback.success();
                } else {
                    Log.i(TAG, "Cognito CompleteLogin Failed");
                    loginCallback.fail();
                }
                Profile.flush();
            }
        }.execute();
    }

    @Override
    public CognitoCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

}
