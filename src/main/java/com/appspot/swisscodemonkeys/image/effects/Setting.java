/*
 * Named, serializable effect parameters: a float with its allowed range and current value, and an
 * int whose key is null.
 */
package com.appspot.swisscodemonkeys.image.effects;

import java.io.Serializable;

public abstract class Setting<T> implements Serializable {
    public final String key;

    public Setting(String key) {
        this.key = key;
    }
    
    public static final class FloatSetting extends Setting<Float> {
        public final float min;
        public final float max;
        public float value;

        /**
         * The value is stored as given; nothing here keeps it between min and max.
         */
        public FloatSetting(String key, float value, float min, float max) {
            super(key);
            this.value = value;
            this.min = min;
            this.max = max;
        }
    }
    
    public static final class IntSetting extends Setting<Integer> {
        public int value;
        
        protected IntSetting() {
            super(null);
        }
    }
}
