// Stand-in for Volley (not reachable from Maven Central): a request that the RequestQueue really
// fetches over HttpURLConnection (GET, the only method the tree asks for). Subclasses turn the
// body into their result type.
package com.android.volley;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
    }

    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** Turns the body of a successful answer into the result; a throw counts as an error. */
    protected abstract T parseNetworkResponse(byte[] body, String charset) throws Exception;

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
