package com.oblazo.android.commons.utils;

public final class Validator {

    private Validator() {
    }

    /**
     * @return true when the value is not null and not blank
     */
    public static boolean isNotEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
