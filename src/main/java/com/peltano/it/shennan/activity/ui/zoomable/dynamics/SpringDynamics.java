/*
 * Moves a single coordinate forward in time. Callers set the friction, the spring and the limits,
 * seed the motion with setState, and then call update with each frame's time in milliseconds.
 * getPosition, getVelocity and isAtRest read the outcome.
 */
package com.peltano.it.shennan.activity.ui.zoomable.dynamics;

/**
 * A position moving with a velocity that friction slows down; outside [min, max] a damped spring
 * pulls it back to the nearest limit.
 */
public class SpringDynamics {
    /**
     * Long gaps are split into steps of at most 50 ms, so 120 ms runs as 50, 50 and 20.
     */
    private static final int MAX_TIMESTEP_MS = 50;

    private float mPosition;
    private float mVelocity;
    private long mLastTime;
    private float mMinPosition = -Float.MAX_VALUE;
    private float mMaxPosition = Float.MAX_VALUE;
    private float mFriction;
    private float mStiffness;
    private float mDamping;

    public void setFriction(float friction) {
        mFriction = friction;
    }

    /** stiffness pulls back past a limit; a dampingRatio of 1 returns without overshoot. */
    public void setSpring(float stiffness, float dampingRatio) {
        mStiffness = stiffness;
        // The damping coefficient is 2 × ratio × √stiffness, the critical value for a unit mass
        // scaled by the ratio. Stiffness 100 with ratio 1 gives 20.
        mDamping = dampingRatio * 2 * (float) Math.sqrt(stiffness);
    }

    public void setState(float position, float velocity, long now) {
        mPosition = position;
        mVelocity = velocity;
        mLastTime = now;
    }

    public void setMinPosition(float minPosition) {
        mMinPosition = minPosition;
    }

    public void setMaxPosition(float maxPosition) {
        mMaxPosition = maxPosition;
    }

    public float getPosition() {
        return mPosition;
    }

    public float getVelocity() {
        return mVelocity;
    }

    public boolean isAtRest(float velocityTolerance, float positionTolerance) {
        boolean still = Math.abs(mVelocity) < velocityTolerance;
        // A position within positionTolerance beyond a limit still counts as inside, so the motion
        // can count as at rest while the spring settles near the limit.
        boolean inside = mPosition - positionTolerance < mMaxPosition && mPosition + positionTolerance > mMinPosition;
        return still && inside;
    }

    public void update(long now) {
        long elapsed = now - mLastTime;
        while (elapsed > 0) {
            long step = Math.min(elapsed, MAX_TIMESTEP_MS);
            step(step / 1000f);
            elapsed -= step;
        }
        // Without this line, the same interval would be integrated again on the next call.
        mLastTime = now;
    }

    private void step(float dt) {
        // Inside the limits the target equals the position, so only friction acts.
        float target = mPosition > mMaxPosition ? mMaxPosition : (mPosition < mMinPosition ? mMinPosition : mPosition);
        float acceleration;
        if (target != mPosition) {
            acceleration = mStiffness * (target - mPosition) - mDamping * mVelocity;
        } else {
            acceleration = -mFriction * mVelocity;
        }
        // Velocity is updated first, and the new velocity then moves the position.
        mVelocity += acceleration * dt;
        mPosition += mVelocity * dt;
    }
}
