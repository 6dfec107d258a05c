// Stand-in for the screen-casting SDK's EcMotoAuthCallBack: asks the app to sign the user in.
package net.fennora.sytaren.ec;

public interface EcMotoAuthCallBack {
    void showLogin();
}
