/*
 * Plays a video from a URL, passed through newInstance arguments, in a VideoView with a
 * MediaController. If the URL is null or empty, a "none" message is shown instead. The playback
 * position is saved under "Position" in onSaveInstanceState and restored in onViewCreated. The
 * prepared listener starts playback automatically only from position 0; otherwise it seeks and
 * stays paused. The exit control removes the fragment registered under the tag "video_fragment",
 * so the fragment must be added with that tag.
 */
package com.seltaren.eezyandroidlib.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltaren.eezyandroidlib.R;

public class VideoViewerFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";


    private String mVideo_url;

    private VideoView mVideo;

    private TextView mNoVideoTextView;

    private LinearLayout mExitPhotoViewer;

    private View mRootView;

    /**
     * Playback position in milliseconds; 0 means a fresh start and triggers autoplay once
     * prepared.
     */
    private int position = 0;

    private MediaController mMediaController;


    public static VideoViewerFragment newInstance(String video_url) {
        VideoViewerFragment fragment = new VideoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, video_url);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoViewerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mVideo_url = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.activity_video_viewer, container, false);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVideo = (VideoView) mRootView.findViewById(R.id.videoView);
        mNoVideoTextView = (TextView) mRootView.findViewById(R.id.noVideo);
        mExitPhotoViewer = (LinearLayout) mRootView.findViewById(R.id.exitVideoViewer);

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("Position");
        }

        // This seek happens before any URI is set, so the prepared listener seeks again once the
        // media is loaded.
        mVideo.seekTo(position);

        mExitPhotoViewer.setOnClickListener(exitListener);


        if (mVideo_url != null && !mVideo_url.isEmpty()) {

            try {
                // Created once per fragment instance and reused if the view is rebuilt.
                if (mMediaController == null) {
                    mMediaController = new MediaController(getActivity());
                }
                // Set the media controller buttons
                mMediaController.setAnchorView(mVideo);


                Uri video = Uri.parse(mVideo_url);

                mVideo.setMediaController(mMediaController);

                mVideo.setVideoURI(video);

            } catch (Exception e) {
                // A parse or setVideoURI failure is only printed; the focus request and prepared
                // listener below are still installed.
                e.printStackTrace();
            }

            mVideo.requestFocus();
            mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mVideo.seekTo(position);
                    // Example: restored at 42000 ms, the video seeks to 42000 and stays paused
                    // until the user presses play.
                    if (position == 0) {
                        mVideo.start();
                    } else {
                        mVideo.pause();
                    }
                }
            });

        } else {
            mNoVideoTextView.setText(R.string.photo_none);
        }
    }


    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mNoVideoTextView.setText(getString(R.string.photo_exit));
            // findFragmentByTag finds this fragment only if it was added under the tag
            // "video_fragment".
            getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("video_fragment")).commit();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Store current position.
        super.onSaveInstanceState(savedInstanceState);
        // Saves the position in milliseconds before pausing, so the saved value matches where
        // playback stopped.
        savedInstanceState.putInt("Position", mVideo.getCurrentPosition());
        mVideo.pause();
    }

}
