// Stand-in for the StartApp SDK class of this name: serves no ad; see README.
package com.startapp.sdk.adsbase;

public abstract class Ad {
    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
