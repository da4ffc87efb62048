/*
 * Plays a bundled raw video full screen at startup. When the video ends, it starts the Cocos2d-x
 * activity and finishes itself. The VideoView and its layout are built in code, and the handoff
 * happens only in the completion listener.
 */
package com.renlavex.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elronia.game.libbodoogame.R;

/**
 * Shows the raw launch video full screen, then hands off to ElroniaActivity.
 */
public class WelcomeVideoActivity extends Activity {
    /**
     * The anonymous completion listener uses this to start the next activity.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        createAndPlayWelcomeVideo();
    }

    // Plays the launch video, then switches to the game activity.
    private void createAndPlayWelcomeVideo() {
        VideoView vv = new VideoView(this);
        // Builds the android.resource URI from the package name and the raw resource id, so the
        // video is read from this app's own resources.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.launch;
        vv.setVideoURI(Uri.parse(uri));

        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mContext.startActivity(new Intent(mContext, ElroniaActivity.class));
                // Finishing removes the video screen from the back stack, so pressing back from
                // the game does not replay it.
                finish();
            }
        });
        vv.requestFocus();
        vv.start();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = new RelativeLayout(this);
        layout.addView(vv, lp);
        layout.setHorizontalGravity(Gravity.CENTER);
        setContentView(layout);
    }
}
