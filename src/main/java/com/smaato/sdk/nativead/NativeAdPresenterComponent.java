/*
 * Declares an injection component that supplies the native ad presenter.
 */
package com.smaato.sdk.nativead;

import com.smaato.sdk.inject.Component;

@Component
abstract class NativeAdPresenterComponent {
    abstract NativeAdPresenter presenter();

}
