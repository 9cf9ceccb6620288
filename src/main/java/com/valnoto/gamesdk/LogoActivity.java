/*
 * Shows the game background image full-screen for 1.5 seconds, then starts the cocos game activity
 * and closes itself.
 */
package com.valnoto.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import org.cocos2dx.javascript.AppActivity;

public class LogoActivity extends Activity {

    /**
     * Created on the main thread, so the delayed hand-over below runs there too.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView im = new ImageView(this);
        im.setBackgroundResource(R.drawable.game_bg);
        setContentView(im);

        // 1500 ms after creation the game starts, unless onDestroy has cleared the pending
        // runnable first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LogoActivity.this, AppActivity.class));
                // Finishing keeps this screen off the back stack, so Back from the game does not
                // return here.
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Leaving the logo screen (Back) drops the pending hand-over to the game.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
