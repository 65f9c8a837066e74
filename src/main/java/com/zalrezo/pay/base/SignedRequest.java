/*
 * Builds a signed parameter set for one request to an endpoint whose URL is loaded by addressKey,
 * then sends it through HttpToolkit. requestPost and requestGet store the unsigned list and hand
 * off to send. POST either signs all values sorted by name (addSignature) or signs the values plus
 * a DES-encoded JSON of the unsigned parameters carried as Data (addDataSignature). GET builds the
 * Data form into a query string through buildSignedQuery and toQueryString. Signing runs the
 * native SDKEncryptJni encryptor twice, the second pass taking the first pass's output as its
 * source.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.cjsdkencrypt.SDKCJEncrypt;
import com.zalrezo.cjsdkencrypt.SDKEncryptJni;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class SignedRequest {
    /**
     * Accumulates across calls and is never cleared. RequestTask creates a fresh instance per
     * request, which keeps each list to a single request.
     */
    private List<NameValuePair> signedParams;
    private Context mContext;
    private String addressKey;
    private List<NameValuePair> noSignParams;
    private String sign;
    /**
     * Captured from PayConstants.IMEI at construction and sent as SourceIdentity.
     */
    private String imei;

    public SignedRequest(Context c) {
        signedParams = new ArrayList<>();
        imei = PayConstants.IMEI;
        mContext = c;
    }

    public SignedRequest(Context c, String AddressKey) {
        signedParams = new ArrayList<>();
        imei = PayConstants.IMEI;
        mContext = c;
        addressKey = AddressKey;
    }

    /**
     * SourceIdentity is always added first, so its value takes part in the signature. The caller's
     * signed list is appended after it.
     */
    public String requestPost(Object signedParams, Object simpleParams, boolean isaddFrist)
            throws BaseException {
        addSourceIdentity();
        this.noSignParams = (List<NameValuePair>) simpleParams;
        this.signedParams.addAll((List<NameValuePair>) signedParams);
        return send(isaddFrist, false, null);
    }

    /**
     * The GET parameters are not added to signedParams here; buildSignedQuery adds them. The size
     * logged below therefore counts only SourceIdentity, if it was added.
     */
    public String requestGet(Object signedParams, Object noSignParams, boolean isAddFrist)
            throws BaseException {
        if (isAddFrist) {
            addSourceIdentity();
        }
        this.noSignParams = (List<NameValuePair>) noSignParams;
        List<NameValuePair> getSignedParams = (List<NameValuePair>) signedParams;
        LogUtil.out("params: " + this.signedParams.size());
        return send(isAddFrist, true, getSignedParams);
    }

    /**
     * The sign source is the signed values concatenated in list order, unsorted unlike
     * addSignature, followed by the DES text. For example, values "1" and "2" with the unsigned
     * JSON {"x":"y"} give the source "12" plus the DES of that JSON. Precondition: noSignParams
     * must be non-null, because its size is read before the null check further down.
     */
    public String buildSignedQuery(List<NameValuePair> signedParams, List<NameValuePair> noSignParams)
            throws BaseException {
        try {
            this.noSignParams = noSignParams;
            this.signedParams.addAll(signedParams);

            // 组装sign的源码
            StringBuilder signBuilder = new StringBuilder();
            JSONObject data = new JSONObject();
            for (int i = 0; i < this.signedParams.size(); i++) {
                signBuilder.append(this.signedParams.get(i).getValue());
            }
            // 将不需要参与sign的数据放到data中
            for (int i = 0; i < noSignParams.size(); i++) {
                data.put(noSignParams.get(i).getName(), noSignParams.get(i).getValue());
            }
            LogUtil.out("data Des加密之前" + data.toString());
            // 将DES加密后的放到sign的源码中
            String desData = DesUtil.encodeUC(data.toString());
            signBuilder.append(desData);
            LogUtil.out("sign 第一次Md5之前" + signBuilder.toString());
            // sign进行两次加密
            SDKCJEncrypt encrypt = new SDKCJEncrypt();
            encrypt.setSource(signBuilder.toString());
            encrypt.setCryptType(0);
            // The first pass digests the concatenated source. The same SDKCJEncrypt object is then
            // reused with its source replaced by this digest.
            String firstDigest = SDKEncryptJni.getInstance().Encrypt(encrypt, null);
            encrypt.setSource(firstDigest);
            encrypt.setCryptType(6);
            encrypt.setIndex(8);
            sign = SDKEncryptJni.getInstance().Encrypt(encrypt, null);
            // add to list
            this.signedParams.add(new BasicNameValuePair("sign", sign));
            // url-Encoder编码
            this.signedParams.add(new BasicNameValuePair("Data", URLEncoder.encode(desData)));
            LogUtil.d("csl_ucbase", "toParams:" + noSignParams);
            if (noSignParams != null && noSignParams.size() > 0) {
                LogUtil.out("========== noSignParams ==========");
                for (int i = 0; i < noSignParams.size(); i++) {
                    LogUtil.out(noSignParams.get(i).getName() + "==========" + noSignParams.get(i).getValue());
                }
            }

            // Removing and re-inserting at the same index keeps the list's size and order, so the
            // index loop stays aligned. replaceAll with a single space behaves like a literal
            // replace.
            for (int i = 0; i < this.signedParams.size(); i++) {
                String key = this.signedParams.get(i).getName();
                String value = this.signedParams.get(i).getValue();
                value = value.replaceAll(" ", "%20");
                this.signedParams.remove(i);
                this.signedParams.add(i, new BasicNameValuePair(key, value));
            }
        } catch (Exception e) {
        }
        return toQueryString();
    }

    /**
     * GET appends the built query to the endpoint URL. POST builds the body in signedParams, and
     * any exception during that preparation is rethrown as BaseException.
     */
    private String send(boolean isaddfirst, boolean isget, List<NameValuePair> getSignedParams)
            throws BaseException {
        String strRet;
        String baseUrl;
        if (isget) {
            baseUrl = NetAddressUriSetting.getInstance(mContext).loadKey(addressKey)
                    + buildSignedQuery(getSignedParams, noSignParams);
            strRet = HttpToolkit.getInstance().doGet(baseUrl);
        } else {
            try {
                if (isaddfirst) {
                    addSignature();
                    if (noSignParams != null && noSignParams.size() > 0) {
                        LogUtil.out("========== noSignParams ==========");
                        for (int i = 0; i < noSignParams.size(); i++) {
                            LogUtil.out(noSignParams.get(i).getName() + "==========" + noSignParams.get(i).getValue());
                        }
                        // Unsigned parameters are appended after sign, so they are sent in clear
                        // but do not affect the signature.
                        signedParams.addAll(noSignParams);
                    }
                } else {
                    addDataSignature();
                }
                // for 新加的参数中含有 空格
                for (int i = 0; i < signedParams.size(); i++) {
                    String key = signedParams.get(i).getName();
                    String value = signedParams.get(i).getValue();
                    value = value.replace(" ", "%20");
                    signedParams.remove(i);
                    signedParams.add(i, new BasicNameValuePair(key, value));
                }
            } catch (Exception e) {
                throw new BaseException(e);
            }
            baseUrl = NetAddressUriSetting.getInstance(mContext).loadKey(addressKey);
            LogUtil.d("csl_ucbase", "sendRequest: " + baseUrl + "; nosign:" + noSignParams + ";all:" + signedParams);
            strRet = HttpToolkit.getInstance().doPost(baseUrl, signedParams);
        }
        // Only a response equal to "timeout" becomes an error, carrying a user-facing message. Any
        // other response, including an empty one, is returned unchanged.
        if (!TextUtils.isEmpty(strRet) && strRet.equals("timeout")) {
            throw new BaseException("您的网络不稳定，请确认网络环境后再尝试");
        } else {
            return strRet;
        }
    }

    private void addSourceIdentity() {
        signedParams.add(new BasicNameValuePair("SourceIdentity", imei));
    }

    private void addSignature() {
        // The sort is in place, so the sent order matches the signed order. String.compareTo is
        // case-sensitive: for names "b", "a" and "Z", the values are concatenated in the order Z,
        // a, b.
        Collections.sort(signedParams, new Comparator<NameValuePair>() {
            @Override
            public final int compare(NameValuePair paramKVPair1, NameValuePair paramKVPair2) {
                return paramKVPair1.getName().compareTo(paramKVPair2.getName());
            }
        });
        // 组装sign的源码
        StringBuilder signBuilder = new StringBuilder();
        for (int i = 0; i < signedParams.size(); i++) {
            signBuilder.append(signedParams.get(i).getValue());
        }
        // sign进行两次加密
        SDKCJEncrypt encrypt = new SDKCJEncrypt();
        encrypt.setSource(signBuilder.toString());
        encrypt.setCryptType(0);
        String firstDigest = SDKEncryptJni.getInstance().Encrypt(encrypt, null);
        encrypt.setSource(firstDigest);
        encrypt.setCryptType(6);
        encrypt.setIndex(8);
        sign = SDKEncryptJni.getInstance().Encrypt(encrypt, null);
        // add to list
        signedParams.add(new BasicNameValuePair("sign", sign));
    }

    /**
     * SourceIdentity's value leads the source, because requestPost adds it first. Data carries the
     * unencoded DES text, and sign is placed last.
     */
    private void addDataSignature() {
        try {
            // 组装sign的源码
            StringBuilder signBuilder = new StringBuilder();
            JSONObject data = new JSONObject();
            for (int i = 0; i < signedParams.size(); i++) {
                signBuilder.append(signedParams.get(i).getValue());
            }
            // Requires noSignParams to be non-null.
            for (int i = 0; i < noSignParams.size(); i++) {
                data.put(noSignParams.get(i).getName(), noSignParams.get(i).getValue());
            }
            LogUtil.i("data加密前：" + data.toString());
            // 将DES加密后的放到sign的源码中
            String desData = DesUtil.encodeUC(data.toString());
            signBuilder.append(desData);
            // sign进行两次加密
            SDKCJEncrypt encrypt = new SDKCJEncrypt();
            encrypt.setSource(signBuilder.toString());
            encrypt.setCryptType(0);
            String firstDigest = SDKEncryptJni.getInstance().Encrypt(encrypt, null);
            encrypt.setSource(firstDigest);
            encrypt.setCryptType(6);
            encrypt.setIndex(8);
            sign = SDKEncryptJni.getInstance().Encrypt(encrypt, null);
            // add to list
            signedParams.add(new BasicNameValuePair("Data", desData));
            signedParams.add(new BasicNameValuePair("sign", sign));
        } catch (Exception e) {
        }
    }

    /**
     * Joins the pairs as name=value& after a "?" and then drops the final character. For [a=1,
     * b=2] the result is "?a=1&b=2"; an empty list yields "", because the lone "?" is removed.
     */
    private String toQueryString() {
        StringBuilder sb = new StringBuilder();
        sb.append("?");

        for (int i = 0; i < signedParams.size(); i++) {
            sb.append(signedParams.get(i).getName() + "="
                    + signedParams.get(i).getValue() + "&");
        }

        return sb.substring(0, sb.length() - 1);
    }
}
