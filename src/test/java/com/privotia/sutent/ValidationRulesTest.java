/*
 * Pins down what the shared ID-card and mobile-number checks accept and reject, with accepted
 * samples first and then the rejected cases, each labelled by its assertion message.
 */
package com.privotia.sutent;

import com.privotia.xxllibrary.myUtils.IdcardUtils;
import com.privotia.xxllibrary.myUtils.ValidatorUtils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The number rules registration, login and the contact forms rest on. */
public class ValidationRulesTest {

    @Test
    public void idNumbersTypedAtRegistration() {
        assertTrue(IdcardUtils.validateCard("110101197503120039"));
        // An uppercase X is not the only accepted final check character: a lowercase x must pass
        // too.
        assertTrue(IdcardUtils.validateCard("11010119900307803x"));
        // The messages name the rule each rejected number breaks, so a failing run shows which
        // check stopped working.
        assertFalse("wrong check digit", IdcardUtils.validateCard("110101197503120038"));
        assertFalse("no such date", IdcardUtils.validateCard("110101197502300038"));
        assertFalse("17 digits", IdcardUtils.validateCard("11010119750312003"));
        assertFalse("letters", IdcardUtils.validateCard("11010119750312003A"));
        assertFalse("empty", IdcardUtils.validateCard(""));
    }

    @Test
    public void mobileNumbers() {
        // Eleven digits starting with 1 pass, while the false cases probe length on both sides,
        // the leading digit and embedded spaces.
        assertTrue(ValidatorUtils.isMobile("13800000001"));
        assertFalse("10 digits", ValidatorUtils.isMobile("1380000000"));
        assertFalse("12 digits", ValidatorUtils.isMobile("138000000012"));
        assertFalse("not starting with 1", ValidatorUtils.isMobile("23800000001"));
        assertFalse("spaces", ValidatorUtils.isMobile("138 0000 001"));
    }
}
