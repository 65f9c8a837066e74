// Stand-in for the chameleon channel framework (not served): the base a single-channel plug-in extends, and bind(),
// which hands a plug-in its channel id and config JSON (keys APP_NAME, GAME_ID, plus the plug-in's own) as the host does.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.ijunhai.sdk.common.util.SdkInfo;

import org.json.JSONObject;

/**
 * bind fills the static channel id, the game id and the plug-in's fields, then calls initCfg,
 * which reads configJson, so calling initCfg before bind would fail on a null configJson; login
 * here only stores the listener.
 */
public class SingleSDKChannelAPI {

    public static class Config {
        public String appName;
        public String rate;
        public String productName;
    }

    public static void bind(String channelId, JSONObject configJson, SingleSDK sdk) {
        ChannelInterface.channelId = channelId;
        SdkInfo.getInstance().setGameId(configJson.optString("GAME_ID"));
        sdk.mGameChannelId = channelId;
        sdk.configJson = configJson;
        sdk.initCfg();
    }

    public abstract static class SingleSDK {
        protected Config config = new Config();
        protected UserInfo userInfo;
        protected String mGameChannelId;
        protected IAccountActionListener accountActionListener;
        private JSONObject configJson;

        public JSONObject getConfigJson() {
            return configJson;
        }

        public void initCfg() {
            config.appName = configJson.optString("APP_NAME");
        }

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
                String channelData, String payInfo, int money, int realPayMoney, boolean showDialog, String cpOrderId,
                IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
                String channelData, String extra, String payInfo, int count, int realPayMoney, String cpOrderId,
                IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        /** The framework keeps nothing of the role data; a plug-in passes it on. */
        public void uploadUserData(Activity activity, JSONObject data) {
        }

        public void onCreate(Activity activity) {
        }

        public void onStart(Activity activity) {
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onNewIntent(Activity activity, Intent intent) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }
    }
}
