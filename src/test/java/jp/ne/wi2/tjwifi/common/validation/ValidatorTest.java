/*
 * Checks the mail address rules: format, whether an empty address is allowed when the field is
 * optional, and the overall length limit.
 */
package jp.ne.wi2.tjwifi.common.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import jp.ne.wi2.tjwifi.AppTestRunner;

/**
 * The mail address rules of the profile and mail registration screens.
 */
@RunWith(AppTestRunner.class)
public class ValidatorTest {

    @Test
    public void mailAddressFormatRequiredAndLength() {
        assertTrue(Validator.validateEmail("taro.yamada+jp@mail.example.co.jp", true));
        assertFalse(Validator.validateEmail("taro@localhost", true));
        assertFalse(Validator.validateEmail("taro..x@example.com", true));
        assertFalse(Validator.validateEmail("", true));
        assertTrue(Validator.validateEmail("", false));

        // 243 letters plus the 12 characters of "@example.com" make 255 characters, which passes.
        // One more letter makes 256, which fails, so the limit sits at 255.
        String local = "a".repeat(243);
        assertTrue(Validator.validateEmailStringCount(local + "@example.com"));
        assertFalse(Validator.validateEmailStringCount(local + "a@example.com"));
    }
}
