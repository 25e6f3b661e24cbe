/*
 * Forwards the enter-game event, with its game name, to the shared ads manager instance after
 * logging the name under a fixed tag.
 */
package com.weltaria.common.managers;

import androidx.annotation.Keep;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.utils.SYS;

@Keep
public class DBTEnterGameManagerImp implements DBTEnterGameManager{
    @Override
    public void onEnterGame(String gameName) {
        String TAG = "DBT-EnterGameManager";
        SYS.d(TAG, "DBTEnterGameManagerImp---onEnterGame---gameName:" + gameName);
        AdsManagerTemplate.getInstance().onEnterGame(gameName);
    }
}
