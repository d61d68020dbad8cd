// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk.model.rewards;

public class TDReward {
    private final boolean valid;

    public TDReward(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
