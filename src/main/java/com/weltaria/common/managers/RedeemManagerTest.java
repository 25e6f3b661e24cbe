/*
 * Stub redeem manager in which each request only logs its arguments through one helper. The
 * RedeemCallback is never called.
 */
package com.weltaria.common.managers;

import com.weltaria.common.utils.SYS;

public class RedeemManagerTest implements RedeemManager {

    @Override
    public void redeemGetAllInfo(RedeemCallback redeemCallback) {
        log("redeemGetAllInfo");
    }

    @Override
    public void redeemGetCode(String infoId, RedeemCallback redeemCallback) {
        log("redeemGetCode---infoId:" + infoId);
    }

    @Override
    public void redeemVerifyCode(String code, RedeemCallback redeemCallback) {
        log("redeemVerifyCode---code:" + code);
    }

    @Override
    public void redeemOffCode(String infoId, String code, RedeemCallback redeemCallback) {
        log("redeemOffCode---infoId:" + infoId + ",code:" + code);
    }

    /**
     * Prefixes every message with "test " under one fixed tag, so stub output can be told apart in
     * the log.
     */
    private void log(String msg){
        SYS.d("DBT-RedeemManager","test " + msg);
    }
}
