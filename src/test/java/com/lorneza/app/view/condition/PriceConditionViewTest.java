package com.lorneza.app.view.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Strategy.Condition whose second option is custom, selects it and binds the condition to
 * a PriceConditionView. It checks validateCondition's messages for an empty range and a reversed
 * one. It also checks that a range with only a minimum is saved into the custom option, and that
 * reset clears the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceConditionViewTest {

    /**
     * Builds an option with only a name and whether it is the custom range.
     */
    private static Strategy.Option option(String name, boolean custom) {
        Strategy.Option option = new Strategy.Option();
        option.setName(name);
        option.setCustom(custom);
        return option;
    }

    @Test
    public void customRangeNeedsABoundAndMinNotAboveMaxThenIsSaved() {
        Strategy.Condition condition = new Strategy.Condition();
        List<Strategy.Option> options = new ArrayList<>();
        options.add(option("cheap", false));
        options.add(option("custom", true));
        condition.setOptions(options);
        condition.setSelected(1);
        PriceConditionView view = new PriceConditionView(RuntimeEnvironment.getApplication());
        view.initCondition(condition);

        String empty = RuntimeEnvironment.getApplication().getString(R.string.b6c);
        String reversed = RuntimeEnvironment.getApplication().getString(R.string.b6d);
        // With the custom option selected and both inputs empty, validation returns the
        // empty-range message.
        assertEquals(empty, view.validateCondition());
        view.minInput.setText("20");
        view.maxInput.setText("10");
        // A minimum of 20 above a maximum of 10 gives the reversed-range message.
        assertEquals(reversed, view.validateCondition());
        view.maxInput.setText("");
        // One bound is enough: an empty maximum with a minimum of 20 passes, and null means no
        // error.
        assertNull(view.validateCondition());

        view.saveCondition(condition);
        assertEquals(1, condition.getSelected());
        assertEquals("20", options.get(1).getMin());

        view.resetCondition();
        // Reset sets the selection to -1, and with no option selected validation passes again.
        assertEquals(-1, condition.getSelected());
        assertNull(view.validateCondition());
    }
}
