package com.facebook.biddingkit.http.util;

/** The status of an answer without a body, as the bidders log it. */
public class HttpStatusCode {
    private final int code;

    private HttpStatusCode(int code) {
        this.code = code;
    }

    /**
     * Returns a new object on every call.
     */
    public static HttpStatusCode getValue(int code) {
        return new HttpStatusCode(code);
    }

    /**
     * For example, 204 gives no bid, 404 a request error, 503 a server error and 200 an empty
     * answer.
     */
    public String getErrorMessage() {
        if (code == 204) {
            return "No bid (HTTP 204)";
        }
        if (code >= 500) {
            return "Server error (HTTP " + code + ")";
        }
        return code >= 400 ? "Request error (HTTP " + code + ")" : "Empty answer (HTTP " + code + ")";
    }
}
