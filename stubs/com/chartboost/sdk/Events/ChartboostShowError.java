// Stand-in for the Chartboost SDK (an ad service): a banner event's details.
package com.chartboost.sdk.Events;

public class ChartboostShowError {
}
