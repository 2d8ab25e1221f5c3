package app.launcher;

import androidx.dynamicanimation.animation.SpringForce;

/** A spring's damping and stiffness, kept as the SpringForce the animations run on. */
public final class SpringConfig {
    public final SpringForce force;

    public SpringConfig(float finalPosition) {
        force = new SpringForce(finalPosition);
    }

    public void setDamping(float dampingRatio) {
        force.setDampingRatio(dampingRatio);
    }

    public void setStiffness(float stiffness) {
        force.setStiffness(stiffness);
    }
}
