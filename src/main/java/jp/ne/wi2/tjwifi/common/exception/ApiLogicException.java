package jp.ne.wi2.tjwifi.common.exception;

/**
 * ロジック/RESTful間のインターフェースにあたる。
 */
public class ApiLogicException extends Exception {

    /** Serial Version ID. */
    private static final long serialVersionUID = -6228981406527556889L;

    /**
     * Constructor takes message.
     * @param exceptionMessage message for this.
     */
    public ApiLogicException(final String exceptionMessage) {
        // The given text becomes the exception message.
        super(exceptionMessage);
    }

    /**
     * Constructor takes another Exception.
     * @param causeException Object of {@link Exception}.
     */
    public ApiLogicException(final Exception causeException) {
        // Per Throwable, the message becomes the cause's toString(), and the cause is kept for
        // getCause().
        super(causeException);
    }
}
