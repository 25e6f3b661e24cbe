package com.facebook.biddingkit.http.client;

/** An HTTP answer: its status, its body ("" for an error status) and the address asked. */
public class HttpResponse {
    private final int statusCode;
    private final String body;
    private final String url;

    /**
     * RequestUtils never builds one without an answer; it returns null instead.
     */
    public HttpResponse(int statusCode, String body, String url) {
        this.statusCode = statusCode;
        this.body = body;
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /**
     * Same as getBody. From RequestUtils the body is never null.
     */
    public String getBodyAsString() {
        return getBody();
    }

    public String getUrl() {
        return url;
    }
}
