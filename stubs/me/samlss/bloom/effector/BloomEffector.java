/*
 * Stand-in for the Bloom library's effector (see me.samlss.bloom.Bloom): it carries the
 * effect's duration and anchor.
 */
package me.samlss.bloom.effector;

public final class BloomEffector {

    private final long mDuration;

    private BloomEffector(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    public static class Builder {

        private long mDuration;

        public Builder setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public Builder setAnchor(int x, int y) {
            return this;
        }

        public BloomEffector build() {
            return new BloomEffector(mDuration);
        }
    }
}
