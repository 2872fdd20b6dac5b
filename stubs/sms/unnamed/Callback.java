/*
 * Stand-in for the SMS activation SDK's callback type: the activation screen reports its answer
 * through onResult, true when the purchase went through.
 */
package unnamed;

public interface Callback {
    void onResult(boolean success);
}
