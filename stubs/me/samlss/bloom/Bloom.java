/*
 * Stand-in for the Bloom particle-effect library, which no registry here serves; its renderer is
 * not rebuilt. It keeps the effect's timing, which the result screens rely on: boom() calls
 * onBegin() at once and onEnd() on the main thread once the effector's duration has passed.
 */
package me.samlss.bloom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import me.samlss.bloom.effector.BloomEffector;
import me.samlss.bloom.listener.BloomListener;
import me.samlss.bloom.shape.distributor.ParticleShapeDistributor;

public final class Bloom {

    private BloomListener mListener;
    private BloomEffector mEffector;

    private Bloom() {
    }

    public static Bloom with(Activity activity) {
        return new Bloom();
    }

    public Bloom setParticleRadius(float radius) {
        return this;
    }

    public Bloom setShapeDistributor(ParticleShapeDistributor distributor) {
        return this;
    }

    public Bloom setBloomListener(BloomListener listener) {
        mListener = listener;
        return this;
    }

    public Bloom setEffector(BloomEffector effector) {
        mEffector = effector;
        return this;
    }

    public void boom(View view) {
        mListener.onBegin();
        new Handler(Looper.getMainLooper()).postDelayed(mListener::onEnd, mEffector.getDuration());
    }
}
