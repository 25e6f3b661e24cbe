// Stand-in for the Maio SDK (an ad service): why an ad failed.
package jp.maio.sdk.android;

public enum FailNotificationReason {
    NO_FILL
}
