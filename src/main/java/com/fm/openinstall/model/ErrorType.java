package com.fm.openinstall.model;

public final class ErrorType {
    public static final int NETWORK_UNAVAILABLE = -10;
    public static final int SERVER_ERROR = -12;
    public static final int DISABLED = -20;

    private final int errorCode;
    private final String errorMsg;

    public ErrorType(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ErrorType{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
