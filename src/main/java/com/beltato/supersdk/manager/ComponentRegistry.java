/*
 * Turns two JSON asset files into runtime objects. init reads beltato_plugin_config.json as a list
 * of PlugnConfig entries and maps each entry's type to its class name in pluginMap.
 * createComponent then loads that class by reflection and returns a new instance, or null.
 * loadGameConfig reads beltato_game_config.json, passes its text through DesUtil.decode, parses it
 * into a string map and wraps it in an SDKConfigObject. Both readers open the asset through
 * KPSuperSDKManager's context, so that context has to be set first.
 */
package com.beltato.supersdk.manager;

import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.cache.ToastUtil2;
import com.beltato.supersdk.components.AuthComponent;
import com.beltato.supersdk.model.PlugnConfig;
import com.beltato.supersdk.model.SDKConfigObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 该类用于读取配置并创建组件
 *
 */
public final class ComponentRegistry {

    /**
     * 存放整个插件的集合，由assets/beltato_plugin_config.json文件指定
     */
    private Map<Integer, String> pluginMap = new HashMap<Integer, String>();

    private static ComponentRegistry instance;

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        if (instance == null) {
            instance = new ComponentRegistry();
        }
        return instance;
    }

    /**
     * 读开发者配置信息
     *
     * @return
     */
    public static SDKConfigObject loadGameConfig() {
        // gameConfigInfo is always returned, never null; if reading or parsing fails, setConfigs
        // is never called on it, so callers get an object without the file's values.
        HashMap<String, String> map = new HashMap<String, String>();
        SDKConfigObject gameConfigInfo = new SDKConfigObject();
        // Catch order matters: a JSONException or IOException gets its own toast and log, and
        // anything else, including a null context from KPSuperSDKManager, falls into the last
        // catch. A toast is shown only when a context exists.
        try {
            // 根据指定的文件名，获取该文件输入流对象
            InputStream is = KPSuperSDKManager.getInstance().getContext().getAssets()
                    .open("beltato_game_config.json");
            // 得到文件的字节大小
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String gameInfo;

            // This file is decoded before it is parsed, unlike the plugin config, which init
            // parses directly as UTF-8 text.
            gameInfo = DesUtil.decode(new String(buffer, "UTF-8"));

            LogUtil.d("", "配置文件读取");
            // 转换为Map
            map = AuthComponent.parseObject(gameInfo, HashMap.class);
            // 存放开发者信息的对象
            gameConfigInfo.setConfigs(map);
            // Logs only the key names, not their values, or null if parsing gave no map.
            LogUtil.d("", "配置文件读取结果:" + (map != null ? map.keySet() : null));
        } catch (JSONException e) {
            if (KPSuperSDKManager.getInstance().getContext() != null) {
                ToastUtil2.showToast("assets/beltato_game_config.json 文件内容格式不正确，请检查后重试", KPSuperSDKManager
                        .getInstance().getContext());
            }
            LogUtil.e("ComponentFactory.getSDKConfigData: beltato_game_config.json 文件内容格式不正确:   "
                    + e.getMessage());
        } catch (IOException e) {
            if (KPSuperSDKManager.getInstance().getContext() != null) {
                ToastUtil2.showToast("找不到 assets/beltato_game_config.json,请检查后重试",
                        KPSuperSDKManager.getInstance().getContext());
            }
            LogUtil.e("ComponentFactory.getSDKConfigData: 找不到指定的文件beltato_game_config.json:   "
                    + e.getMessage());
        } catch (Exception e) {
            if (KPSuperSDKManager.getInstance().getContext() != null) {
                ToastUtil2.showToast("assets/beltato_game_config.json 内容格式错误",
                        KPSuperSDKManager.getInstance().getContext());
            }
            LogUtil.e("assets/beltato_game_config.json 内容格式错误:   " + e.getMessage());
        }
        return gameConfigInfo;
    }

    /**
     * 创建对应的组件
     *
     * @param type
     * @return
     */
    public final Object createComponent(int type) {
        // A type is known only after init has mapped it; any other type returns null without
        // touching reflection.
        if (pluginMap.containsKey(type)) {
            Class<?> clazz = null;
            String plugnClass = pluginMap.get(type);
            try {
                // The configured name must be a fully qualified class name that this class loader
                // can find; if it cannot, the error is logged and null is returned.
                clazz = Class.forName(plugnClass);
            } catch (ClassNotFoundException e) {
                LogUtil.e("ComponentFactory.initComponent: 找不到指定的[" + plugnClass + "]" + e.getMessage());
                return null;
            }
            try {
                // Needs an accessible no-argument constructor; an abstract class or one without
                // such a constructor is logged and yields null. The result is a plain Object, so
                // the caller casts it to the interface it expects.
                return clazz.newInstance();
            } catch (InstantiationException e) {
                LogUtil.e("ComponentFactory.initComponent: " + e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtil.e("ComponentFactory.initComponent: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 读取组件配置信息
     */
    @SuppressWarnings("unchecked")
    public final void init() {
        try {
            InputStream is = KPSuperSDKManager.getInstance().getContext().getAssets()
                    .open("beltato_plugin_config.json");
            // 得到文件的字节大小
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            // 关闭文件输入流
            is.close();
            String text;

            text = new String(buffer, "UTF-8");

            // 获取指定的列表
            List<PlugnConfig> plugnConfigs;
            plugnConfigs = (List<PlugnConfig>) AuthComponent.parseCollection(text, ArrayList.class,
                    PlugnConfig.class);
            // pluginMap is never cleared, so calling init again adds to or overwrites existing
            // entries. An empty list leaves the map as it was, and a later entry with the same
            // type replaces an earlier one.
            if (!plugnConfigs.isEmpty()) {
                for (int i = 0; i < plugnConfigs.size(); i++) {
                    PlugnConfig config = plugnConfigs.get(i);
                    pluginMap.put(config.getType(), config.getPlugnName());
                }
            }
        } catch (JSONException e) {
            if (KPSuperSDKManager.getInstance().getContext() != null) {
                ToastUtil2.showToast("assets/beltato_plugin_config.json 文件内容格式不正确，请检查后重试",
                        KPSuperSDKManager.getInstance().getContext());
            }
            LogUtil.e("ComponentFactory.loadComponentInfo: beltato_plugin_config.json 文件内容格式不正确:   "
                    + e.getMessage());
        } catch (IOException e) {
            if (KPSuperSDKManager.getInstance().getContext() != null) {
                ToastUtil2.showToast("找不到 assets/beltato_plugin_config.json,请检查后重试",
                        KPSuperSDKManager.getInstance().getContext());
            }
            LogUtil.e("ComponentFactory.loadComponentInfo: 找不到指定的文件beltato_plugin_config.json:   "
                    + e.getMessage());
        } catch (Exception e) {
            // Any other failure, such as a null context, is only logged, with no toast; entries
            // already put before the failure stay in pluginMap.
            LogUtil.e("ComponentFactory.loadComponentInfo: " + e.getMessage());
        }
    }

}
