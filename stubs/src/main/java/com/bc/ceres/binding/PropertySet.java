// Host stand-in: a layer's configuration values by name.
package com.bc.ceres.binding;

import java.util.HashMap;
import java.util.Map;

public class PropertySet {

    private final Map<String, Object> values = new HashMap<>();

    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object value) {
        values.put(name, value);
    }
}
