/*
 * Acts as a static bridge between Unity and AdNativeAgent. Calls from Unity are forwarded to the
 * singleton, using UnityPlayer.currentActivity as the context. Results go back to the NativeSDK
 * object through UnitySendMessage, with each kind of event sent to its own method name and the
 * message string passed unchanged.
 */
package com.android.unityad.maxnativelibrary;

import com.unity3d.player.UnityPlayer;

public class AndroidUnityConnector {

    private static final String defaultMethodName = "ReceiveAndroidMsg";

    /**
     * Name of the Unity GameObject that receives every callback sent below.
     */
    private static final String connectorName = "NativeSDK";

    public AndroidUnityConnector() {
    }

    /**
     * Initialize the AppLovin SDK with MAX mediation
     */
    public static void initMaxNativeAd(){
        // UnityPlayer.currentActivity is read at call time, so the activity that is current when
        // Unity calls is the one passed on.
        AdNativeAgent.getInstance().initMaxNativeAd(UnityPlayer.currentActivity);
    }

    /**
     * load ad and listener
     */
    public static void loadNativeAd(String adUnitKey){
        AdNativeAgent.getInstance().loadNativeAd(UnityPlayer.currentActivity, adUnitKey);
    }

    public static void showAd(String adUnitKey) {
        // This overload has no try block, so an exception from the agent reaches the caller, while
        // the two overloads below log it instead.
        AdNativeAgent.getInstance().showAd(UnityPlayer.currentActivity, adUnitKey);
    }

    public static void showAd(String adKey, int countdown){
        try {
            AdNativeAgent.getInstance().showAd(UnityPlayer.currentActivity,  adKey, countdown);
        } catch (Exception e) {
            // The exception is logged and dropped, and Unity gets no callback for it.
            Logger.e(e.toString());
        }
    }

    public static void showAd(String adKey, int countdown, boolean removeAd){
        try {
            AdNativeAgent.getInstance().showAd(UnityPlayer.currentActivity,  adKey, countdown, removeAd);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public static void showAdSuccess(String message){
        try {
            // NoClassDefFoundError is caught so that, if the UnityPlayer class cannot be loaded,
            // the event is logged instead of being thrown to the caller. Each sender below follows
            // the same pattern.
            UnityPlayer.UnitySendMessage(connectorName, "AdShowCallBack", message);
        } catch (NoClassDefFoundError e) {
            Logger.e(e.toString());
        }
    }

    public static void getAdRevenue(String message){
        try {
            UnityPlayer.UnitySendMessage(connectorName, "AdRequestLoadedCallBack", message);
        } catch (NoClassDefFoundError e) {
            Logger.e(e.toString());
        }
    }

    public static void loadAdError(String message) {
        try {
            UnityPlayer.UnitySendMessage(connectorName, "AdRequestErrorCallBack", message);
        } catch (NoClassDefFoundError e) {
            Logger.e(e.toString());
        }
    }

    public static void nativeAdClicked(String message) {
        try {
            UnityPlayer.UnitySendMessage(connectorName, "AdClickedCallBack", message);
        } catch (NoClassDefFoundError e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Sends the close event to AdCloseCallBack in the same way; removeAd does the same with
     * AdRemoveCallBack.
     */
    public static void closeAdView(String message) {
        try {
            UnityPlayer.UnitySendMessage(connectorName, "AdCloseCallBack", message);
        } catch (NoClassDefFoundError e) {
            Logger.e(e.toString());
        }
    }

    public static void removeAd(String message) {
        try {
            UnityPlayer.UnitySendMessage(connectorName, "AdRemoveCallBack", message);
        } catch (NoClassDefFoundError e) {
            Logger.e(e.toString());
        }
    }
}
