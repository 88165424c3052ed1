/*
 * Stand-in for the Bloom library's listener (see me.samlss.bloom.Bloom).
 */
package me.samlss.bloom.listener;

public interface BloomListener {

    void onBegin();

    void onEnd();
}
