// Stand-in for the junhai common utilities (not served): the game id of the bound channel config.
package com.ijunhai.sdk.common.util;

public class SdkInfo {
    private static SdkInfo instance;
    private String gameId;

    public static synchronized SdkInfo getInstance() {
        if (instance == null) {
            instance = new SdkInfo();
        }
        return instance;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }
}
