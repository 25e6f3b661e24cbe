/*
 * Subclass of VungleSettings that adds nothing; its second constructor passes an existing settings
 * object to super.
 */
package com.vungle.warren;

public class ExtendedSettings extends VungleSettings {

    public ExtendedSettings() {

    }



    public ExtendedSettings(VungleSettings in){
        super(in);
    }
}
