// Stand-in for AMap's search-SDK exception (com.amap.api.services.core.AMapException), which is
// not served here. Only what utils.ToastUtil uses: an exception carrying the error text.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
