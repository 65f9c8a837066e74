/*
 * Orders pairs by name with String.compareTo, which compares UTF-16 code units, so uppercase names
 * sort before lowercase. signOauthParams applies it before hashing.
 */
package com.beltato.supersdk.net;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * 参数按字典方式排序
 * 
 *
 */
final class OauthParamNameComparator implements Comparator {
	OauthParamNameComparator(BaseRequest baseRequest) {
	}

	@Override
	public final int compare(Object param1, Object param2) {
		NameValuePair p1 = (NameValuePair) param1;
		NameValuePair p2 = (NameValuePair) param2;
		return p1.getName().compareTo(p2.getName());
	}
}
