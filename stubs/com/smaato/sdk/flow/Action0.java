// Stand-in for the Smaato SDK's action with no arguments, which ActionFlow runs.
package com.smaato.sdk.flow;

public interface Action0 {
    void invoke() throws Exception;
}
