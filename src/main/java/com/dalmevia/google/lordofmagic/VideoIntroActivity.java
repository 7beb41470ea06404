/*
 * Plays the intro video from the app's raw resources in a VideoView and then opens OpenGLActivity,
 * calling finish so this screen leaves the back stack.
 */
package com.dalmevia.google.lordofmagic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class VideoIntroActivity extends Activity {

    VideoView v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.video_layout);

        v = (VideoView) findViewById(R.id.video);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Playback is set up again on every onResume; the game opens when the video completes,
            // or at once if building the URI or starting playback throws.
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.movie);
            v.setVideoURI(video);
            v.start();
            v.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    gotoGame();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            gotoGame();
        }
    }

    private void gotoGame() {
        Intent intent = new Intent(this, OpenGLActivity.class);
        startActivity(intent);
        finish();
    }
}
