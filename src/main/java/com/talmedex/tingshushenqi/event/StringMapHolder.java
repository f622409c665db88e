package com.talmedex.tingshushenqi.event;

import java.util.Map;

/**
 * Login parameters handed to LoginActivity from outside, e.g. a third-party sign-in callback.
 */
public class StringMapHolder {
    private final Map<String, String> values;

    public StringMapHolder(Map<String, String> values) {
        this.values = values;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
