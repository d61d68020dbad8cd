// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk.common;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TMAdError {
    private final int errorCode;
    private final String errorMessage;
    private final Map<String, List<TMAdError>> subErrors;

    public TMAdError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, Collections.emptyMap());
    }

    public TMAdError(int errorCode, String errorMessage, Map<String, List<TMAdError>> subErrors) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.subErrors = subErrors;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The errors of each network, keyed by network name. */
    public Map<String, List<TMAdError>> getSubErrors() {
        return subErrors;
    }
}
