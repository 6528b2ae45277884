/*
 * Stand-in for the JAnalytics SDK's RegisterEvent (no registry serves it): a registration with its
 * method and whether it succeeded.
 */
package cn.jiguang.analytics.android.api;

public class RegisterEvent {
    private final String registerMethod;
    private final boolean registerSuccess;

    public RegisterEvent(String registerMethod, boolean registerSuccess) {
        this.registerMethod = registerMethod;
        this.registerSuccess = registerSuccess;
    }

    @Override
    public String toString() {
        return "register method=" + registerMethod + " success=" + registerSuccess;
    }
}
