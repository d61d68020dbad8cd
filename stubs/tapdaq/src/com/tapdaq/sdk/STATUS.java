// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk;

public enum STATUS {
    TRUE, FALSE
}
