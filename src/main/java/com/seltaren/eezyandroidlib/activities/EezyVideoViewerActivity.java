/*
 * Plays one video whose URI string comes from the launching intent's displayVideo extra, in a
 * layout with a header bar and no title bar. initUI looks up the views and wires the exit control.
 * It then either shows a no-video message or attaches a MediaController and loads the URI. The
 * playback offset lives in position: onSaveInstanceState stores the current offset and pauses,
 * onRestoreInstanceState reads it back, and the prepared listener uses it to choose between
 * starting playback and holding a paused frame.
 */
package com.seltaren.eezyandroidlib.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;

public abstract class EezyVideoViewerActivity extends EezyActivity {

    ///////////////////////////////////////////////////////////////////////////////
    // Class
    ///////////////////////////////////////////////////////////////////////////////
    private static final Logger mLogger = Logger.getLogger(EezyVideoViewerActivity.class);

    ///////////////////////////////////////////////////////////////////////////////
    // Private Members
    ///////////////////////////////////////////////////////////////////////////////

    private VideoView mVideo;
    private MediaController mMediaController;
    /**
     * Offset in milliseconds taken from saved state; 0 means a fresh start, which the prepared
     * listener treats as play at once.
     */
    private int position = 0;
    private TextView mNoVideoTextView;
    private LinearLayout mExitPhotoViewer;


    ///////////////////////////////////////////////////////////////////////////////
    // EezyActivity Implementation Members
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    protected Integer getTitleBarResourceId() {
        // Null tells EezyActivity that this screen has no title bar, while the header bar id below
        // is still supplied.
        return null;
    }

    @Override
    protected Integer getHeaderBarResourceId() {
        return R.id.headerBarView;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video_viewer;
    }

    @Override
    protected void initProcessus() {
    }

    @Override
    protected void initTitleBar(){
    }

    @Override
    protected void initUI() {

        mVideo = (VideoView) findViewById(R.id.videoView);
        mNoVideoTextView = (TextView) findViewById(R.id.noVideo);
        mExitPhotoViewer = (LinearLayout) findViewById(R.id.exitVideoViewer);
        mExitPhotoViewer.setOnClickListener(exitListener);

        Intent intent = getIntent();

        // With no intent nothing is loaded and no prepared listener is set, so only the exit
        // control is live.
        if (intent == null){
            return;
        }

        final String displayVideo = intent.getStringExtra("displayVideo");

        // A null or empty extra shows the photo_none text and returns before any controller or
        // prepared listener is created.
        if (displayVideo == null || displayVideo.isEmpty()) {
            mNoVideoTextView.setText(R.string.photo_none);
            mNoVideoTextView.setVisibility(View.VISIBLE);
            return;
        }

        try {
            // The controller is built once and reused if initUI runs again on the same instance.
            if (mMediaController == null) {
                mMediaController = new MediaController(this);
            }
            mMediaController.setAnchorView(mVideo);
            Uri path = Uri.parse(displayVideo);
            mVideo.setMediaController(mMediaController);
            mVideo.setVideoURI(path);

        } catch (Exception e) {
            // Failures while parsing or loading are logged and swallowed; focus and the prepared
            // listener below are still set, so the screen stays open.
            mLogger.error("Error with video",new PlatformException(74,"Error with video",e));
        }

        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {
                mVideo.seekTo(position);
                // Example: a rotation saved at 12000 ms leads to seekTo(12000) and the video stays
                // paused on that frame; a fresh open with 0 seeks to the start and plays.
                if (position == 0) {
                    mVideo.start();
                } else {
                    mVideo.pause();
                }
            }

        });
    }

    @Override
    protected void actionOnError() {
        finish();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////////
    private View.OnClickListener exitListener = new View.OnClickListener() {

        public void onClick(View argO) {
            mNoVideoTextView.setText(getString(R.string.photo_exit));
            finish();
        }

    };

    ///////////////////////////////////////////////////////////////////////////////
    // Super Methods
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key Position that onRestoreInstanceState reads; playback is then
        // paused.
        outState.putInt("Position", mVideo.getCurrentPosition());
        mVideo.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The seek here covers a video that is already prepared; otherwise the prepared listener
        // applies the same offset when preparation ends.
        position = savedInstanceState.getInt("Position");
        mVideo.seekTo(position);
    }

}
