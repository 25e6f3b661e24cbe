package com.ads.Msg;

/**
 * The report server's host is stored encoded; it is not decoded here (the report address comes
 * from the setting ReportServer, see com.weltaria.common.net.ReportSender), so the text is handed
 * on as it is.
 */
public class Base64Util {
    public static String getBase64Decode(String encoded) {
        // Returns its argument unchanged, null included.
        return encoded;
    }
}
