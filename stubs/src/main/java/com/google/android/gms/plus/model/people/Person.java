/*
 * A stand-in for Google Play services' Google+ person (com.google.android.gms.plus.model.people.Person),
 * used by jp.ne.wi2.tjwifi.service.logic.sns.impl.GoogleLoginLogicImpl through the Plus stand-in.
 * It is built from the Google Sign-In account: display name and photo. Gender and birthday are
 * not part of a sign-in account, so they are absent.
 */
package com.google.android.gms.plus.model.people;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/** The signed-in user. */
public class Person {

    /** Gender codes. */
    public static final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;

        private Gender() {
        }
    }

    /** The user's picture. */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public boolean hasUrl() {
            return url != null;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String displayName;
    private final Image image;

    /** Builds the person from a Google Sign-In account. */
    public Person(GoogleSignInAccount account) {
        this.displayName = account.getDisplayName();
        Uri photo = account.getPhotoUrl();
        this.image = photo == null ? null : new Image(photo.toString());
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean hasGender() {
        return false;
    }

    public int getGender() {
        return Gender.OTHER;
    }

    public String getBirthday() {
        return null;
    }

    public boolean hasImage() {
        return image != null;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "{\"displayName\":" + quote(displayName) + ",\"image\":" + quote(image == null ? null : image.getUrl()) + "}";
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
