// Stand-in for the Audience Network SDK (an ad service): any ad, as its listeners receive it.
package com.facebook.ads;

public interface Ad {
}
