/*
 * Keeps remembered login accounts in two SharedPreferences sets chosen by login type: the phone
 * set for "login_from_tel", the normal set otherwise. Each set holds an "&"-joined account list,
 * the passwd value keyed by account name, and the last-used account. The phone set also holds a
 * flag saying whether the last login was by phone. saveAccount additionally appends a User element
 * to a shared XML account table on storage, with the account, an empty passwd attribute, the login
 * type and a package list. The getters read those keys back, defaulting to "".
 */
package com.zalrezo.pay.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.zalrezo.pay.account.prefs.AccountPrefs;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.util.LogUtil;

import java.io.File;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class AccountStore {

	private static boolean initialized = false;

	public static void saveAccount(Context context, String typeString,
			String account, String passwd) {
		String spName = "";
		if (typeString.equals("login_from_tel")) {
			spName = PayConstants.SP_NAME_TEL;
		} else {
			spName = PayConstants.SP_NAME;
		}
		SharedPreferences sharedPreferences = AccountPrefs.getPreferences(spName, context);
		String accounts = sharedPreferences.getString(
				PayConstants.ACCOUNT_KEY, "");
		// Wrapping both sides in "&" matches whole entries only. With accounts "ab&c", the account
		// "b" is not found, because "&ab&c&" does not contain "&b&". For an empty list, the first
		// account is stored without a separator.
		if (!("&" + accounts + "&").contains("&" + account + "&")) {
			if (accounts.equals("")) {
				accounts += account;
			} else {
				accounts += "&" + account;
			}
		}
		sharedPreferences.edit()
				.putString(PayConstants.ACCOUNT_KEY, accounts).commit();
		// Each of the three edits commits on its own, so a crash between them can leave the list,
		// the passwd value and the last account partly updated.
		sharedPreferences.edit().putString(account, passwd).commit();
		sharedPreferences.edit()
				.putString(PayConstants.LAST_ACCOUNT_KEY, account).commit();

		SharedPreferences sp_tel = AccountPrefs.getPreferences(
				PayConstants.SP_NAME_TEL, context);
		// The type flag always lives in the phone set, whichever set was written above.
		if (spName.equals(PayConstants.SP_NAME_TEL)) {
			sp_tel.edit()
					.putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY, true)
					.commit();
		} else {
			sp_tel.edit()
					.putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY, false)
					.commit();
		}

		// Get lastLoginPackage
		String lastLoginPkg = AccountPrefs.getLastLoginPackages(typeString,
				account);
		// Removing this package and then appending it moves it to the end without duplicates. For
		// example, "p1&me&p2" becomes "&p1&p2&", is trimmed to "p1&p2", and ends as "p1&p2&me".
		// Math.max keeps substring valid when only "&" remains: substring(1,1) gives "".
		lastLoginPkg = ("&" + lastLoginPkg + "&").replace("&" + PayConstants.PackageName + "&", "&");
		lastLoginPkg = lastLoginPkg.substring(1, Math.max(1, lastLoginPkg.length() - 1));
		if (TextUtils.isEmpty(lastLoginPkg)) {
			lastLoginPkg = PayConstants.PackageName;
		} else {
			lastLoginPkg += "&" + PayConstants.PackageName;
		}

		// Write into XML
		try {
			String dir = null;
			// External storage is used when mounted; otherwise the download cache directory is
			// used with the log sub-path.
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				dir = android.os.Environment.getExternalStorageDirectory()
						.toString()
						+ File.separator
						+ PayConstants.KP_FOLDER_PATH
						+ PayConstants.KP_DB_PATH;
			} else {
				dir = android.os.Environment.getDownloadCacheDirectory()
						.toString()
						+ File.separator
						+ PayConstants.KP_FOLDER_PATH
						+ PayConstants.KP_LOG_PATH;
			}
			File xmlFile = new File(dir + PayConstants.ACCOUNT_TABLE_NAME);
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
			// The file must already exist with a root element. Otherwise the exception is only
			// logged, and the preference changes committed above remain.
			Document document = documentBuilder.parse(xmlFile);

			Element userNode = document.createElement("User");

			Attr userAttr = document.createAttribute("account");
			userAttr.setValue(account);
			Attr pswdAttr = document.createAttribute("passwd");
			// 密码只存于本包的 SharedPreferences，共用账号表中留空
			pswdAttr.setValue("");
			Attr isTelAttr = document.createAttribute("isTel");
			Attr pkgAttr = document.createAttribute("lastLoginPackageArr");
			pkgAttr.setValue(lastLoginPkg);

			if (typeString.equals("login_from_tel")) {
				isTelAttr.setValue("1");
			} else {
				isTelAttr.setValue("0");
			}

			userNode.setAttributeNode(userAttr);
			userNode.setAttributeNode(pswdAttr);
			userNode.setAttributeNode(isTelAttr);
			userNode.setAttributeNode(pkgAttr);

			Element root = document.getDocumentElement();
			// Each call appends a new User element; earlier elements for the same account are left
			// in place.
			root.appendChild(userNode);

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource domSource = new DOMSource(document);
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "no");

			// The whole document is rewritten to the same file as UTF-8 without indentation.
			PrintWriter pw = new PrintWriter(dir + PayConstants.ACCOUNT_TABLE_NAME, "UTF-8");
			StreamResult result = new StreamResult(pw);
			transformer.transform(domSource, result);
			pw.close();

		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * Defaults to true when the flag was never written or was removed.
	 */
	public static boolean isLastAccountTel(Context context) {
		SharedPreferences sp_tel = AccountPrefs.getPreferences(
				PayConstants.SP_NAME_TEL, context);
		return sp_tel
				.getBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY, true);
	}

	public static void removeAccount(Context context, String typeString,
			String account) {
		String spName = "";
		if (typeString.equals("login_from_tel")) {
			spName = PayConstants.SP_NAME_TEL;
		} else {
			spName = PayConstants.SP_NAME;
		}
		SharedPreferences sharedPreferences = AccountPrefs.getPreferences(spName, context);
		String accounts = sharedPreferences.getString(
				PayConstants.ACCOUNT_KEY, "");
		// The substring test is only a pre-filter. The list is rewritten only after the loop finds
		// an exact entry.
		if (accounts.contains(account)) {
			sharedPreferences.edit().remove(account).commit();
			String data[] = accounts.split("&");
			for (int i = 0; i < data.length; i++) {
				if (data[i].equals(account)) {
					// The same "&" wrapping is used for removal: "a&b&c" minus "b" gives
					// "&a&b&c&", then "&a&c&", then "a&c".
					String s = ("&" + accounts + "&").replace("&" + account + "&", "&");
					s = s.substring(1, Math.max(1, s.length() - 1));
					sharedPreferences.edit()
							.putString(PayConstants.ACCOUNT_KEY, s).commit();
					if (spName.equals(PayConstants.SP_NAME_TEL)) {
						// When the phone list empties, its keys are cleared. The type flag then
						// points to normal logins if normal accounts remain; otherwise it is
						// removed.
						if (TextUtils.isEmpty(s)) {// 空的
							// 移除以Tel为key
							sharedPreferences.edit().remove(PayConstants.LAST_ACCOUNT_KEY).commit();
							sharedPreferences.edit().remove(PayConstants.ACCOUNT_KEY).commit();
							SharedPreferences sp_normal = AccountPrefs.getPreferences(
									PayConstants.SP_NAME, context);
							String sDefaultAccont = sp_normal.getString(PayConstants.ACCOUNT_KEY, "");
							if (TextUtils.isEmpty(sDefaultAccont)) {
								sharedPreferences.edit()
										.remove(PayConstants.LAST_ACCOUNT_TYPE_KEY)
										.commit();
							} else {
								sharedPreferences.edit()
										.putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY,
												false).commit();
							}
						}
					} else if (spName.equals(PayConstants.SP_NAME)) {
						// When the normal list empties, the phone set's flag is set to true.
						if (TextUtils.isEmpty(s)) {// 空的
							// 移除以Normal为Key
							sharedPreferences.edit().remove(PayConstants.LAST_ACCOUNT_KEY).commit();
							sharedPreferences.edit().remove(PayConstants.ACCOUNT_KEY).commit();
							AccountPrefs.getPreferences(
									PayConstants.SP_NAME_TEL, context).edit()
									.putBoolean(PayConstants.LAST_ACCOUNT_TYPE_KEY, true).commit();
						}
					}
					// If the removed account was the last one used, the final remaining entry
					// becomes the last account: "a&c" gives "c". If the list emptied, the
					// last-account key was already removed, so the check fails for a non-empty
					// account.
					String remaining[] = s.split("&");
					if (account.equals(sharedPreferences.getString(
							PayConstants.LAST_ACCOUNT_KEY, ""))) {// 判断是否是最后一个user，如果是，则存储下他前面的那个
						sharedPreferences
								.edit()
								.putString(PayConstants.LAST_ACCOUNT_KEY,
										remaining[remaining.length - 1]).commit();
					}
					// Stops at the first exact match, so only one occurrence is processed.
					break;
				}
			}
		}
	}

	/**
	 * Returns the passwd value stored for the account in the normal set, or "" if absent;
	 * getTelSavedValue reads the phone set the same way.
	 */
	public static String getSavedValue(String account, Context context) {
		SharedPreferences sharedPreferences = AccountPrefs.getPreferences(PayConstants.SP_NAME, context);
		return sharedPreferences.getString(account, "");
	}

	public static String getTelSavedValue(String account, Context context) {
		SharedPreferences sharedPreferences = AccountPrefs.getPreferences(PayConstants.SP_NAME_TEL, context);
		return sharedPreferences.getString(account, "");
	}

	public static String getLastTelAccount(Context context) {
		SharedPreferences sharedPreferences = AccountPrefs.getPreferences(PayConstants.SP_NAME_TEL, context);
		return sharedPreferences.getString(
				PayConstants.LAST_ACCOUNT_KEY, "");
	}

	public static String getLastAccount(Context context) {
		SharedPreferences sharedPreferences = AccountPrefs.getPreferences(PayConstants.SP_NAME, context);
		return sharedPreferences.getString(
				PayConstants.LAST_ACCOUNT_KEY, "");
	}

	public static String getTelAccounts(Context context) {
		SharedPreferences sharedPreferences = AccountPrefs.getPreferences(PayConstants.SP_NAME_TEL, context);
		return sharedPreferences.getString(PayConstants.ACCOUNT_KEY,
				"");
	}

	public static String getAccounts(Context context) {
		SharedPreferences sharedPreferences = AccountPrefs.getPreferences(PayConstants.SP_NAME, context);
		return sharedPreferences.getString(PayConstants.ACCOUNT_KEY,
				"");
	}

	/**
	 * True when either set has a non-empty account list.
	 */
	public static boolean isLogged(Context context) {// 判断是否已经登录过一次了
		boolean flag = false;
		SharedPreferences sharedPreferences_Normal = AccountPrefs.getPreferences(PayConstants.SP_NAME,
				context);
		SharedPreferences sharedPreferences_Tel = AccountPrefs.getPreferences(PayConstants.SP_NAME_TEL, context);
		String sAccountNormal = sharedPreferences_Normal.getString(
				PayConstants.ACCOUNT_KEY, "");
		String sAccountTel = sharedPreferences_Tel.getString(
				PayConstants.ACCOUNT_KEY, "");
		if (!TextUtils.isEmpty(sAccountNormal) || !TextUtils.isEmpty(sAccountTel)) {
			flag = true;
		}
		return flag;
	}

}
