/*
 * Loads a separate resource APK from the app's files directory into its own Resources and a themed
 * wrapper Context, then looks up layouts, views, strings, drawables and colors by name in
 * PayConstants.KP_RES_PACKAGE_NAME. Resources and proxyContext are static and shared by every
 * caller. getInstance reloads them whenever the wrapper's base differs from the caller's
 * application context. Every lookup reports a missing name or an unloaded APK as 0, null or an
 * empty string instead of throwing.
 */
package com.zalrezo.pay.ResourceLoader;

import java.io.File;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.zalrezo.pay.constants.PayConstants;

/**
 * 从资源包 KPResApk.apk 中按名字读取布局、控件、字符串、图片和颜色
 */
public class ReflectResource {

	/** 资源包的 Context，getResources() 返回资源包的 Resources */
	public static Context proxyContext;
	private static ReflectResource instance;
	private static Resources resources;
	private Context context;

	private ReflectResource(Context context) {
		this.context = context;
	}

	public static synchronized ReflectResource getInstance(Context context) {
		if (instance == null) {
			instance = new ReflectResource(context);
		}
		if (context != null) {
			// The singleton always switches to the newest non-null context, which later inflation
			// uses.
			instance.context = context;
		}
		// 资源包跟随当前 Application 加载
		if (resources == null || context != null && context.getApplicationContext() != null
				&& ((ContextThemeWrapper) proxyContext).getBaseContext() != context.getApplicationContext()) {
			instance.loadResource();
		}
		return instance;
	}

	/**
	 * 加载 BeltatoMainPay.initResourceApk 拷贝到 files/KPSuperSDK/Resource/ 的资源包
	 */
	private void loadResource() {
		if (context == null) {
			return;
		}
		final Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		// If the file is missing, the earlier resources and proxyContext stay in place.
		File apk = new File(appContext.getFilesDir(), PayConstants.KP_RES_URI);
		if (!apk.exists()) {
			return;
		}
		try {
			// AssetManager's constructor and addAssetPath are reached by reflection; any failure
			// is printed and leaves the previous state.
			AssetManager assetManager = AssetManager.class.newInstance();
			AssetManager.class.getMethod("addAssetPath", String.class).invoke(
					assetManager, apk.getAbsolutePath());
			Resources appRes = appContext.getResources();
			final Resources apkRes = new Resources(assetManager,
					appRes.getDisplayMetrics(), appRes.getConfiguration());
			resources = apkRes;
			// Wrapping the application context gives inflated views the app's services while they
			// draw on the APK's resources and assets.
			proxyContext = new ContextThemeWrapper(appContext,
					android.R.style.Theme_Light_NoTitleBar) {
				@Override
				public Resources getResources() {
					return apkRes;
				}

				@Override
				public AssetManager getAssets() {
					return apkRes.getAssets();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getId(String name, String type) {
		if (resources == null) {
			return 0;
		}
		return resources.getIdentifier(name, type,
				PayConstants.KP_RES_PACKAGE_NAME);
	}

	public View getLayoutView(String name) {
		int id = getId(name, "layout");
		if (id == 0) {
			return null;
		}
		// Cloning the inflater into proxyContext makes styles and attributes resolve against the
		// APK; the layout is inflated without a parent.
		LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(
				proxyContext);
		return inflater.inflate(resources.getLayout(id), null);
	}

	public View getWidgetView(View parent, String name) {
		int id = getId(name, "id");
		if (parent == null || id == 0) {
			return null;
		}
		return parent.findViewById(id);
	}

	public String getString(String name) {
		int id = getId(name, "string");
		return id == 0 ? "" : resources.getString(id);
	}

	public Drawable getDrawable(String name) {
		int id = getId(name, "drawable");
		return id == 0 ? null : resources.getDrawable(id);
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public int getColor(String name) {
		int id = getId(name, "color");
		return id == 0 ? 0 : resources.getColor(id);
	}
}
