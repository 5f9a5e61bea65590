/*
 * Single-method callback receiving a boolean that tells whether completion happened.
 */
package unnamed;

public interface TransitionListener {
   void onComplete(boolean completed);
}
