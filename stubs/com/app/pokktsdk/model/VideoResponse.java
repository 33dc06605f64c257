// Stand-in for the ad network's reward of a watched video.
package com.app.pokktsdk.model;

public class VideoResponse {
    private final String coins, coinStatus, transactionId;

    public VideoResponse(String coins, String coinStatus, String transactionId) {
        this.coins = coins;
        this.coinStatus = coinStatus;
        this.transactionId = transactionId;
    }

    public String getCoins() {
        return coins;
    }

    public String getCoinStatus() {
        return coinStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
