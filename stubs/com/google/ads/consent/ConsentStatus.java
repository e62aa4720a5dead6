// Replacement for the unserved Google consent SDK (not served), a stand-in: what the user agreed to about ads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
