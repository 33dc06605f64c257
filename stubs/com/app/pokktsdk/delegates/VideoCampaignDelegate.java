// Stand-in for the ad network's video callbacks.
package com.app.pokktsdk.delegates;

import com.app.pokktsdk.model.VideoResponse;

public interface VideoCampaignDelegate {
    void onVideoGratified(VideoResponse videoResponse);

    void onVideoClosed(boolean backPressed);

    void onDownloadCompleted(float vc);

    void onDownloadFailed(String errorMsg);

    void onVideoCompleted();

    void onVideoDisplayed();

    void onVideoSkipped();
}
