// Stand-in for the ad SDK's splash ad (the SDK is not rebuilt here): one solid-colour area with a
// skip button. Touching the area is a click; once shown, a 5 second countdown runs to the time
// over, unless the ad is skipped or its view is taken off the screen first.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

class PlaceholderSplashAd extends FrameLayout implements TTSplashAd, View.OnClickListener {
    private static final int COUNTDOWN_MS = 5000;

    private final Button mSkip;
    private AdInteractionListener mListener;

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            mListener.onAdShow(PlaceholderSplashAd.this, 0);
            postDelayed(mTimeOver, COUNTDOWN_MS);
        }
    };

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            mListener.onAdTimeOver();
        }
    };

    PlaceholderSplashAd(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.rgb(0x1e, 0x4b, 0x8c));
        setOnClickListener(this);
        mSkip = new Button(context);
        mSkip.setText("跳过");
        mSkip.setOnClickListener(this);
        addView(mSkip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    @Override
    public View getSplashView() {
        return this;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mSkip) {
            removeCallbacks(mTimeOver);
            mListener.onAdSkip();
        } else {
            mListener.onAdClicked(this, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted, so that a listener set right after the view is added hears of the show.
        post(mShow);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mShow);
        removeCallbacks(mTimeOver);
        super.onDetachedFromWindow();
    }
}
