// Stand-in for the Smaato SDK's injection marker on NativeAdPresenterComponent.
package com.smaato.sdk.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Component {
}
