/*
 * Changes a ChartRatio's bias2 parameter and its upper K-line indicator. It then writes the object
 * through Java serialization to a byte array and reads it back. The test checks the changed
 * values, the parameter's name and an indicator that was never set.
 */
package com.lorneza.app.stock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorneza.app.stock.widget.IndicatorType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** The chart settings are stored serialized; the indicator parameters must survive that. */
public class ChartRatioSerializationTest {

    @Test
    public void changedParametersAndIndicatorsSurviveSerialization() throws Exception {
        ChartRatio ratio = new ChartRatio();
        ratio.getBias().bias2.setValue(20);
        ratio.getBias().bias2.setChecked(false);
        ratio.kLineUpIndex = IndicatorType.BOLL;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the output stream in try-with-resources flushes it before toByteArray is read.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(ratio);
        }
        ChartRatio copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (ChartRatio) in.readObject();
        }

        assertEquals(20, copy.getBias().bias2.getValue());
        assertFalse(copy.getBias().bias2.isChecked());
        assertEquals("bias2", copy.getBias().bias2.getName());
        assertEquals(IndicatorType.BOLL, copy.getkLineUpIndex());
        // getMinIndex was never changed, so VOL is what a new ChartRatio carries, and it must also
        // come back after deserialization.
        assertEquals(IndicatorType.VOL, copy.getMinIndex());
    }
}
