/*
 * Receives reward-video callbacks from the video campaign SDK and logs each event. Only a
 * gratified callback with coin status "1" reports a finished watch to the game, through a static
 * MainActivity hook, and only once videoActivity has been set.
 */
package com.ixletro.captainstrike;

import android.util.Log;

import com.app.pokktsdk.delegates.VideoCampaignDelegate;
import com.app.pokktsdk.model.VideoResponse;

public class VideoDelegate implements VideoCampaignDelegate
{
    /**
     * Must be assigned elsewhere before a gratified callback. It serves only as a null check,
     * because the completion call below is static.
     */
    public static MainActivity videoActivity;
    @Override
    public void onVideoGratified(VideoResponse videoResponse) {

        // Calling equalsIgnoreCase on the literal gives false for a null status, so a null status
        // grants nothing.
        if("1".equalsIgnoreCase(videoResponse.getCoinStatus())) {

            {
                // Any id other than the empty string, null included, takes the log line that shows
                // the id.
                if (!"".equalsIgnoreCase(videoResponse.getTransactionId())) {
                    Log.w("gsgameplay",
                            "Points earned " + videoResponse.getCoins() + " with transaction id " + videoResponse.getTransactionId());
                } else {
                    Log.w("kunVideo", "Points earned " + videoResponse.getCoins());
                }

                Float.parseFloat(videoResponse.getCoins());

                if (videoActivity != null) {
                    MainActivity.onWatchVideoComplete(1);
                }
                else
                {
                    Log.w("kunVideo", "videoActivity NULL  ");
                }
            }
        }
    }

    @Override
    public void onVideoClosed(boolean backPressed) {

        if (backPressed) {
            Log.w("kunVideo", "Video Closed with Back Button");
        } else {
            Log.w("kunVideo", "Video Closed");
        }
    }

    @Override
    public void onDownloadCompleted(float vc) {
        Log.w("kunVideo", "Video download completed! video vc is: "+ vc);
    }

    @Override
    public void onDownloadFailed(String errorMsg) {

        Log.w("kunVideo", "Video download error: "+ errorMsg);
    }

    @Override
    public void onVideoCompleted() {

        Log.w("kunVideo", "Video Completed");
    }

    @Override
    public void onVideoDisplayed() {

        Log.w("kunVideo", "Video Displayed");
    }

    @Override
    public void onVideoSkipped() {

        Log.w("kunVideo", "Video Skipped");
    }
}
