/*
 * Checks equality and hashCode of FilterCondition: the same four arguments give equal objects with
 * equal hashes, a different range gives unequal ones, and a three-argument single value differs
 * from a four-argument one whose last argument is null.
 */
package com.lorneza.app.model.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A filter chip's id is its condition's hash, so conditions compare by content. */
public class FilterConditionTest {

    @Test
    public void conditionsWithTheSameContentAreEqualAndRangesDifferFromValues() {
        FilterCondition range = new FilterCondition("Premium", "Premium 1-5%", "1", "5");
        assertEquals(range, new FilterCondition("Premium", "Premium 1-5%", "1", "5"));
        assertEquals(range.hashCode(), new FilterCondition("Premium", "Premium 1-5%", "1", "5").hashCode());
        assertNotEquals(range, new FilterCondition("Premium", "Premium 1-6%", "1", "6"));

        // The three-argument form sets the value and leaves minValue null.
        FilterCondition single = new FilterCondition("tradeStatus", "Status", "1");
        assertEquals("1", single.getValue());
        assertNull(single.getMinValue());
        // So a single value of 1 is not equal to a condition built with the same 1 and a null last
        // argument.
        assertNotEquals(single, new FilterCondition("tradeStatus", "Status", "1", null));
    }
}
