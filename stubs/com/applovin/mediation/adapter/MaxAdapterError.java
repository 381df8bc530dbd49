// Stand-in for the host mediation SDK's adapter errors.
package com.applovin.mediation.adapter;

public class MaxAdapterError {
    public static final MaxAdapterError NOT_INITIALIZED = new MaxAdapterError(-4001, "Not initialized");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-4002, "Invalid configuration");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No fill");
    public static final MaxAdapterError AD_DISPLAY_FAILED = new MaxAdapterError(-4205, "Ad display failed");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{code=" + code + ", message=" + message + "}";
    }
}
