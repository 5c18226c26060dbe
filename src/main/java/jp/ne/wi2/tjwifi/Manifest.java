/*
 * Holds this app's custom permission names as string constants for code to reference.
 */
package jp.ne.wi2.tjwifi;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.ne.wi2.tjwifi.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="jp.ne.wi2.tjwifi.permission.MAPS_RECEIVE";
    }
}
