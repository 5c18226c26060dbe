/*
 * Declares the credentials contract: an enum mapping login providers to their identity-provider
 * key strings, and methods to obtain a credentials provider, to finish a login from a social-login
 * object with a callback, and to clear.
 */
package jp.ne.wi2.tjwifi.service.logic.aws;

import com.amazonaws.auth.CognitoCredentialsProvider;

import jp.ne.wi2.tjwifi.service.logic.sns.SNSLoginLogic;

/**
 * AWS Cognito Logic Interface
 */
public interface CognitoLogic {
    /**
     * Cognito Provider Key
     */
    enum CognitoProviderKey {
        FACEBOOK("graph.facebook.com"),
        GOOGLE("accounts.google.com"),
        OTHER("login.wi2.tjw");

        private final String value;

        CognitoProviderKey(final String value) {
            this.value = value;
        }

        /**
         * Only the FACEBOOK and GOOGLE keys are recognized. Any other value, including null, empty
         * and OTHER's own key, returns OTHER.
         */
        public static CognitoProviderKey getType(final String value) {
            if( (value == null) || ("".equals(value)) ) {
                return OTHER;
            }

            if(FACEBOOK.getValue().equals(value)) {
                return FACEBOOK;
            }
            else if(GOOGLE.getValue().equals(value)) {
                return GOOGLE;
            }
            else {
                return OTHER;
            }
        }

        public String getValue() {
            return value;
        }
    }

    CognitoCredentialsProvider getCredentialsProvider();
    /**
     * Returns void, so the outcome reaches the caller only through the callBack's success or fail.
     */
    void completeLogin(SNSLoginLogic snsLogin, LoginCallBack callBack);
    void clear();
}
