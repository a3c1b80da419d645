/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3, not served here): the called members only; no ad server stands behind it, so a request ends in an ad error and content plays on. */
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {

    public enum AdErrorType { LOAD, PLAY }

    public enum AdErrorCode {
        VAST_MEDIA_LOAD_TIMEOUT(402), VAST_LINEAR_ASSET_MISMATCH(403), UNKNOWN_ERROR(900), FAILED_TO_REQUEST_ADS(1005),
        VAST_EMPTY_RESPONSE(1009);

        private final int errorNumber;

        AdErrorCode(int errorNumber) {
            this.errorNumber = errorNumber;
        }

        public int getErrorNumber() {
            return errorNumber;
        }
    }

    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNumber() {
        return errorCode.getErrorNumber();
    }
}
