// Stand-in for the Smaato SDK's native ad info, made from a text and a list; plain, it keeps
// neither.
package com.smaato.sdk.nativead;

import java.util.List;

public final class AdInfo {

    private AdInfo() {
    }

    public static AdInfo create(String text, List<?> items) {
        return new AdInfo();
    }
}
