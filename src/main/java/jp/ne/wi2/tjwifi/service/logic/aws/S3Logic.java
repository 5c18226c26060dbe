/*
 * Declares the upload contract: an UploadType enum that falls back to DEADBEEF, a ViewTitle enum
 * keyed by single letters, a key format for user photos, and methods that upload synchronously,
 * returning a boolean, or asynchronously through a SendCallBack.
 */
package jp.ne.wi2.tjwifi.service.logic.aws;

/**
 * AWS S3 Logic Interface
 */
public interface S3Logic {
    /**
     * S3 Upload Type
     */
    enum UploadType {
        USER_PHOTO("userPhoto"),
        HISTORY_LOG("historyLog"),
        DEADBEEF("DEADBEEF");

        private final String value;

        UploadType(final String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive match; "userPhoto" gives USER_PHOTO, while "UserPhoto", null or
         * empty gives DEADBEEF.
         */
        public static UploadType getType(final String value) {
            if( (value == null) || ("".equals(value)) ) {
                return DEADBEEF;
            }

            if(USER_PHOTO.getValue().equals(value)) {
                return USER_PHOTO;
            }
            else if(HISTORY_LOG.getValue().equals(value)) {
                return HISTORY_LOG;
            }
            else {
                return DEADBEEF;
            }
        }

        public String getValue() {
            return value;
        }
    }

    enum ViewTitle {
        EXPLORE("E"),
        NEARBY("N"),
        OFFER("O"),
        RANKING("R"),
        FAVORITE("F"),
        TIMELINE("T"),
        PUSH("O");

        private final String value;

        ViewTitle(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals the
         * input. Null or unknown input returns null, not a fallback constant, because getValue()
         * is never null and equals(null) is false, so callers must check the result.
         */
        public static ViewTitle getType(final String value) {
            for(ViewTitle viewTitle: values()) {
                if(viewTitle.getValue().equals(value)) {
                    return viewTitle;
                }
            }

            return null;
        }
    }

    // Constants
    final static String USER_PHOTO_KEY_FORMAT = "app/user/photos/%s";

    /**
     * Synchronous; the boolean result is the only report of the upload's outcome.
     */
    boolean upload(String fileName);
    /**
     * Takes the whole log as one String, with its numeric identifiers and a flag, and reports the
     * outcome as a boolean.
     */
    boolean historyLogUpload(final String allLog, final int accessDetailID, final int accessCount, final boolean autoSend);
    /**
     * Asynchronous counterpart of upload; the outcome arrives through callBack's success or fail
     * rather than as a return value.
     */
    void uploadAsync(String fileName, SendCallBack callBack);
}
