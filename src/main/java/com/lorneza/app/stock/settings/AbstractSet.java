package com.lorneza.app.stock.settings;

import java.io.Serializable;

/**
 * Base of an indicator's parameter set. A set holds its parameters as Ratio fields, which the
 * settings code finds by field name through reflection.
 */
public abstract class AbstractSet {

    /** One parameter of an indicator: its name, its value and whether its line is shown. */
    public static class Ratio implements Serializable {
        public static final long serialVersionUID = 0L;
        public String name;
        public int value;
        public boolean checked;

        public Ratio(String name, int value, boolean checked) {
            this.name = name;
            this.value = value;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
