/*
 * Makes every subclass Serializable and defines the text flags "1" and "0" used as on and off.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.base;

import java.io.Serializable;

public abstract class BaseDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public final static String FLAG_ON = "1";
    public final static String FLAG_OFF = "0";
}
