// Stand-in for the Facebook Audience Network SDK class of this name: serves no ad; see README.
package com.facebook.ads;

public final class AdError {
    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
