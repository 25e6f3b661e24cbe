// Stand-in for the Vungle SDK (an ad service): play options (the app passes none).
package com.vungle.warren;

public class AdConfig {
}
