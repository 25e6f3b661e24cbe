// Stand-in for the Vungle SDK's settings, which ExtendedSettings extends; plain, with no settings.
package com.vungle.warren;

public class VungleSettings {

    public VungleSettings() {
    }

    public VungleSettings(VungleSettings in) {
    }
}
