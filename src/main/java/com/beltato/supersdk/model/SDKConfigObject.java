/*
 * Extends the config map with a typed SDKConfigInfo filled from fixed keys. The map constructor
 * and setConfigs copy the values across, but put and remove do not, so the typed object shows the
 * map as it was at the last of those two calls.
 */
package com.beltato.supersdk.model;

import com.zalrezo.pay.model.SDKConfigInfo;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigObject extends SDKConfigData {

    private SDKConfigInfo configObject = new SDKConfigInfo();

    /**
     * Leaves configObject as a fresh, unfilled SDKConfigInfo.
     */
    public SDKConfigObject() {
        super();

    }

    public SDKConfigObject(Map<String, String> configs) {
        super(configs);
        hashMapConverObject();

    }

    /**
     * Key "screenType" must hold an int or this throws NumberFormatException. Boolean keys that
     * are absent or not "true" in any case become false, and other missing keys are passed on as
     * null.
     */
    private void hashMapConverObject() {
        if (configs != null) {
            configObject.setAppId(getString("AppId"));
            configObject.setAppKey(getString("AppKey"));
            configObject.setAppVersion(getString("AppVersion"));
            configObject.setChannelKey(getString("ChannelKey"));
            configObject.setFullScreen(Boolean.parseBoolean(getString("fullScreen")));
            configObject.setGameId(getString("GameId"));
            configObject.setKP_Channel(getString("KP_Channel"));
            configObject.setGameName(getString("gameName"));
            configObject.setParam(getString("param"));
            configObject.setSecretKey(getString("SecretKey"));
            configObject.setScreenType(getInt("screenType"));
            configObject.setSwitchAccount(Boolean.parseBoolean(getString("swithAccount")));
        }
    }

    public SDKConfigInfo getConfigObject() {
        return configObject;
    }

    public void setConfigObject(SDKConfigInfo configObject) {
        this.configObject = configObject;
    }

    @Override
    public void setConfigs(HashMap<String, String> configs) {
        // Replaces the map, then refills the typed object; with null the check below skips the
        // refill and the typed object keeps its previous values.
        super.setConfigs(configs);
        hashMapConverObject();

    }


}
