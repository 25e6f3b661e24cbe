package com.facebook.biddingkit.bidders;

/** Why a bid lost, as the loss notice's ${AUCTION_LOSS} macro carries it (OpenRTB loss reasons). */
public enum LossCode {
    /**
     * Carried as the text "102".
     */
    OUTBID("102");

    private final String value;

    LossCode(String value) {
        this.value = value;
    }

    public String getStringValue() {
        return value;
    }
}
