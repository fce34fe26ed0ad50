/*
 * Checks the prefix search on a small list sorted in String order.
 */
package com.zendarix.all;

import static org.junit.Assert.assertEquals;

import data.SearchUtil;

import org.junit.Test;

public class SearchUtilTest {
    private final String[] items = {"આંખ", "કામ", "માછલી", "માણસ", "માતા", "રાત"};

    @Test
    public void findsFirstOfSeveralMatches() {
        // Three items start with "મા", and the first of them is at index 2.
        assertEquals(2, SearchUtil.find(items, "મા"));
        assertEquals(4, SearchUtil.find(items, "માત"));
    }

    @Test
    public void missGivesMinusOne() {
        assertEquals(-1, SearchUtil.find(items, "મિ"));
        // "હ" sorts after every item, so the insertion point is 6, equal to the length, and the
        // result is -1.
        assertEquals(-1, SearchUtil.find(items, "હ"));
    }
}
