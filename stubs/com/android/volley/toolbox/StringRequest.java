// Stand-in for Volley (the HTTP library, which cannot be had): a request whose answer is text, read
// in the charset the server names (UTF-8 when it names none).
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Volley reads text that names no charset as ISO-8859-1, not UTF-8.
        Charset charset = StandardCharsets.UTF_8;
        String type = response.headers.get("Content-Type");
        if (type != null && type.contains("charset=")) {
            charset = Charset.forName(type.substring(type.indexOf("charset=") + 8).trim());
        }
        return Response.success(new String(response.data, charset));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
