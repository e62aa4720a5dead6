/*
 * Wraps product details that may be null. The description and price getters return the stored
 * values, or throw NoInfoException when there are none.
 */
package com.meltetra.absexercisesathome.core.Billing;

import com.android.billingclient.api.SkuDetails;

public class ProductInfo {
    private SkuDetails details;

    public ProductInfo (SkuDetails details) {
        this.details = details;
    }

    public String getDescription () throws NoInfoException {
        if (hasDetails())
            return details.getDescription();
        throw new NoInfoException();
    }

    public String getPrice() throws NoInfoException {
        if (hasDetails())
            return details.getPrice();
        throw new NoInfoException();
    }

    public boolean hasDetails() {
        return details != null;
    }

    /**
     * This is an inner, non-static class, so it is created through a ProductInfo instance.
     */
    public class NoInfoException extends Exception {}


}
