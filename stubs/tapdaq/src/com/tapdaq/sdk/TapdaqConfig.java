// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk;

/** Privacy statuses passed to the networks. The stand-in's plain ads do not depend on them. */
public class TapdaqConfig {
    private STATUS userSubjectToGdprStatus;
    private STATUS consentStatus;
    private STATUS ageRestrictedUserStatus;

    public void setUserSubjectToGdprStatus(STATUS status) {
        this.userSubjectToGdprStatus = status;
    }

    public void setConsentStatus(STATUS status) {
        this.consentStatus = status;
    }

    public void setAgeRestrictedUserStatus(STATUS status) {
        this.ageRestrictedUserStatus = status;
    }
}
