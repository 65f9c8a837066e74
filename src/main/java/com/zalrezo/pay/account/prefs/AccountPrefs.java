/*
 * Keeps account records in an XML table on shared storage so several apps can read one list, plus
 * per-package SharedPreferences helpers. Every public table operation loads the whole file through
 * loadTable, which creates an empty <Users> document on first use. Writers then rewrite the whole
 * file through saveTable. Records are never removed or updated in place: addAccount always adds a
 * new <User> node, and readers resolve duplicates by document order.
 */
package com.zalrezo.pay.account.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.util.LogUtil;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 账号存储：本包的 SharedPreferences，以及各应用共用的账号表 account_table.xml
 * （节点 &lt;User account passwd isTel lastLoginPackageArr/&gt;，passwd 留空，AccountStore.saveAccount 也向其中追加）。
 */
public final class AccountPrefs {

	/**
	 * Only this exact type marks a phone-number account (isTel "1"). Any other type value,
	 * including null, is stored and matched as "0".
	 */
	private static final String TYPE_TEL = "login_from_tel";

	public static SharedPreferences getPreferences(String spName, Context context) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	/**
	 * 账号最近登录过的包名，"a.b&c.d"；没有记录时为 ""
	 */
	public static String getLastLoginPackages(String type, String account) {
		String packages = "";
		Document document = loadTable();
		if (document == null) {
			return packages;
		}
		// Matching needs both the account and the phone flag, so the same string saved as a name
		// and as a phone number forms two separate records.
		String isTel = TYPE_TEL.equals(type) ? "1" : "0";
		NodeList users = document.getElementsByTagName("User");
		for (int i = 0; i < users.getLength(); i++) {
			Element user = (Element) users.item(i);
			if (account.equals(user.getAttribute("account")) && isTel.equals(user.getAttribute("isTel"))) {
				// No break: when duplicates exist, the last matching node in document order
				// supplies the result.
				packages = user.getAttribute("lastLoginPackageArr");
			}
		}
		return packages;
	}

	/**
	 * 把本包保存的账号写入共用账号表；isLast 的账号排在最后
	 */
	public static void addAccount(String type, String account, String pwd, boolean isLast) {
		String packages = getLastLoginPackages(type, account);
		// Appends this package at most once. Example: packages "a.b&c.d" with PackageName "c.d"
		// gives "&a.b&c.d&", which contains "&c.d&", so nothing changes; with PackageName "c" the
		// string becomes "a.b&c.d&c". Padding both sides with "&" keeps a partial name from
		// matching.
		if (TextUtils.isEmpty(packages)) {
			packages = PayConstants.PackageName;
		} else if (!("&" + packages + "&").contains("&" + PayConstants.PackageName + "&")) {
			packages += "&" + PayConstants.PackageName;
		}
		// The table is loaded again here, because getLastLoginPackages works on its own copy. When
		// the file cannot be read or created, nothing is written.
		Document document = loadTable();
		if (document == null) {
			return;
		}
		Element user = document.createElement("User");
		user.setAttribute("account", account);
		user.setAttribute("passwd", "");
		user.setAttribute("isTel", TYPE_TEL.equals(type) ? "1" : "0");
		user.setAttribute("lastLoginPackageArr", packages);
		Element root = document.getDocumentElement();
		// An empty root has no first child to insert before, so that case always appends.
		if (isLast || root.getFirstChild() == null) {
			root.appendChild(user);
		} else {
			root.insertBefore(user, root.getFirstChild());
		}
		saveTable(document);
	}

	/**
	 * 共用账号表中的全部账号（同一账号只取最近的记录，按记录先后排列）
	 */
	public static ArrayList<LoginResult> loadAll() {
		Map<String, LoginResult> accounts = new LinkedHashMap<String, LoginResult>();
		Document document = loadTable();
		if (document != null) {
			NodeList users = document.getElementsByTagName("User");
			for (int i = 0; i < users.getLength(); i++) {
				Element user = (Element) users.item(i);
				LoginResult result = new LoginResult();
				result.setAccount(user.getAttribute("account"));
				result.setPassword(user.getAttribute("passwd"));
				result.setTelLogin("1".equals(user.getAttribute("isTel")));
				result.setLastLoginPackageArr(user.getAttribute("lastLoginPackageArr"));
				// Keys combine the phone flag and the account. Removing before putting moves a
				// repeated key to the position of its latest node, so the LinkedHashMap orders
				// accounts by their last occurrence, and the later node's data wins.
				String key = user.getAttribute("isTel") + "&" + result.getAccount();
				accounts.remove(key);
				accounts.put(key, result);
			}
		}
		return new ArrayList<LoginResult>(accounts.values());
	}

	/**
	 * 记录支付成功的订单号及是否为平台币充值
	 */
	public static void saveOrder(Context context, String orderId, boolean isKPCoinPay) {
		// Orders go to a separate preferences file named after SP_NAME with "_order" appended. The
		// order id is the key and the coin-payment flag the value; commit writes synchronously.
		getPreferences(PayConstants.SP_NAME + "_order", context).edit().putBoolean(orderId, isKPCoinPay).commit();
	}

	/**
	 * Uses the database folder on external storage when it is mounted. Otherwise it falls back to
	 * the log folder under the download cache directory. The result therefore depends on the
	 * storage state at each call.
	 */
	private static File tableFile() {
		String dir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory().toString() + File.separator
					+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_DB_PATH;
		} else {
			dir = Environment.getDownloadCacheDirectory().toString() + File.separator
					+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_LOG_PATH;
		}
		return new File(dir + PayConstants.ACCOUNT_TABLE_NAME);
	}

	/**
	 * 读取账号表，不存在时先建一个空表
	 */
	private static Document loadTable() {
		try {
			File file = tableFile();
			// The empty table is written before parsing, so the parse below always reads a file on
			// disk. mkdirs must come first, or the writer in saveTable cannot create the file.
			if (!file.exists()) {
				Document empty = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				empty.appendChild(empty.createElement("Users"));
				file.getParentFile().mkdirs();
				saveTable(empty);
			}
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (Exception e) {
			LogUtil.e("AccountPrefs.loadTable: " + e.getMessage());
			return null;
		}
	}

	private static void saveTable(Document document) {
		PrintWriter writer = null;
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// The file is rewritten from scratch on every save. A failure during transform is only
			// logged, and the file may be left partly written.
			transformer.setOutputProperty(OutputKeys.INDENT, "no");
			writer = new PrintWriter(tableFile(), "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(writer));
		} catch (Exception e) {
			LogUtil.e("AccountPrefs.saveTable: " + e.getMessage());
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
