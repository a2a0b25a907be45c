/*
 * Checks that convertDateWithFormat rewrites a yyyy-MM-dd date into the asked pattern, for example
 * 2026-12-16 to "16 Dec", and returns unparsable text unchanged.
 */
package com.bravitor.teerprediction.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelperUtilsTest {

    @Test
    public void backendDatesAreRewrittenAndUnreadableOnesKept() {
        assertEquals("16-12-2026", HelperUtils.convertDateWithFormat("2026-12-16", "dd-MM-yyyy"));
        assertEquals("16 Dec", HelperUtils.convertDateWithFormat("2026-12-16", "dd MMM"));
        assertEquals("yesterday", HelperUtils.convertDateWithFormat("yesterday", "dd-MM-yyyy"));
    }
}
