/*
 * A stand-in for Google Play services' Google+ API (com.google.android.gms.plus.Plus), used by
 * jp.ne.wi2.tjwifi.service.logic.sns.impl.GoogleLoginLogicImpl. The Google+ service is retired;
 * this stand-in answers from the Google account signed in through Google Sign-In
 * (GoogleSignIn.getLastSignedInAccount): its name, photo and mail address.
 */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/** Entry point of the Google+ API: API (for GoogleApiClient.Builder.addApi), PeopleApi, AccountApi. */
public final class Plus {

    /** The API token added to a GoogleApiClient. */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("Plus.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

    /** People of the signed-in user. */
    public static final People PeopleApi = new People();

    /** The signed-in account. */
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /** Reads the current person. */
    public static final class People {

        private People() {
        }

        /**
         * The signed-in user as a Person, or null when nobody is signed in.
         */
        public Person getCurrentPerson(GoogleApiClient client) {
            GoogleSignInAccount account = signedInAccount(client);
            return account == null ? null : new Person(account);
        }
    }

    /** Reads the signed-in account. */
    public static final class Account {

        private Account() {
        }

        /**
         * The mail address of the signed-in account, or null when nobody is signed in.
         */
        public String getAccountName(GoogleApiClient client) {
            GoogleSignInAccount account = signedInAccount(client);
            return account == null ? null : account.getEmail();
        }
    }

    private static GoogleSignInAccount signedInAccount(GoogleApiClient client) {
        if (client == null) {
            return null;
        }
        Context context = client.getContext();
        return context == null ? null : GoogleSignIn.getLastSignedInAccount(context);
    }
}
