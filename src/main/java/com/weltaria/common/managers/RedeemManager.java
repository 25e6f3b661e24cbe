/*
 * Redeem codes by offer id: list offers, get, verify and redeemOffCode; RedeemCallback declares no
 * methods.
 */
package com.weltaria.common.managers;

public interface RedeemManager {
    void redeemGetAllInfo(RedeemCallback redeemCallback);

    void redeemGetCode(String infoId, RedeemCallback redeemCallback);

    void redeemVerifyCode(String code, RedeemCallback redeemCallback);

    void redeemOffCode(String infoId, String code, RedeemCallback redeemCallback);

    interface RedeemCallback {
    }
}
