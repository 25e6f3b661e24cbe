// Stand-in for the Yandex Mobile Ads SDK (an ad service): the data of an impression.
package com.yandex.mobile.ads.common;

public class ImpressionData {
}
