/*
 * Plays a live stream: puts the intent's "name" extra into the title view, parses its "url" extra
 * as a URI for the VideoView and starts playback as soon as the screen is created.
 */
package com.velrivo.livestream.capture;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrivo.livestream.R;

/**
 * 播放直播流
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ((TextView) findViewById(R.id.livestreamName)).setText(getIntent().getStringExtra("name"));

        VideoView videoView = findViewById(R.id.livestreamVideo);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
