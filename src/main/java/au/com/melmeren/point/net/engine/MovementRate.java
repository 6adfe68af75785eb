/*
 * Serializable pair of speed and accuracy; LocationHistory.getMovement fills it from its last two
 * locations, with their mean accuracy, or -1 when either lacks one.
 */
package au.com.melmeren.point.net.engine;

import java.io.Serializable;

/**
 * Movement rate data beans.
 */
final class MovementRate implements Serializable {
    
    private float speed;
    private float accuracy;

    public MovementRate(float speed, float accuracy){
        setSpeed(speed);
        setAccuracy(accuracy);
    }

    public float getSpeed() {
        return speed;
    }
    public void setSpeed(float speed) {
        this.speed = speed;
    }
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
    
}
