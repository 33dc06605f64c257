// Stand-in for the ad network: the game registers its delegate here, and play() shows it a video.
package com.app.pokktsdk;

import com.app.pokktsdk.delegates.VideoCampaignDelegate;
import com.app.pokktsdk.model.VideoResponse;

public class VideoCampaign {
    private static VideoCampaignDelegate delegate;

    public static void setDelegate(VideoCampaignDelegate videoDelegate) {
        delegate = videoDelegate;
    }

    public static void play(String coins, String coinStatus, String transactionId) {
        delegate.onVideoDisplayed();
        delegate.onVideoCompleted();
        delegate.onVideoGratified(new VideoResponse(coins, coinStatus, transactionId));
        delegate.onVideoClosed(false);
    }
}
