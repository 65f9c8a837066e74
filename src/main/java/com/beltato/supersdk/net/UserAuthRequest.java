/*
 * Fetches the user authorization URL with a signed GET to getApi() plus "/api/UserAuthUrl". Built
 * without a Context, it sends only the pairs from fillOauthParams, and signing draws its key from
 * oauthkeys.
 */
package com.beltato.supersdk.net;

import com.beltato.supersdk.api.KPSuperConstants;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.http.HttpToolkit;

public final class UserAuthRequest extends BaseRequest {

	public UserAuthRequest(){
		super(null);
	}
	
	 
	public final String fetchAuthUrl()throws BaseException {
		 
		super.fillOauthParams();                       //params参数
		return doRequest();
	}

	@Override
	public final Object fillParams(Object obj) throws BaseException {
		 
		return fetchAuthUrl();
	}

	@Override
	public final Object signParams() throws BaseException {
		return doRequest();
	}
	
	private String doRequest() throws BaseException {    
		// Relies on fillOauthParams having redrawn keyIndex against oauthkeys; fetchAuthUrl does
		// that first.
		super.signOauthParams();
		//要请求的服务器地址
		String mAddress = KPSuperConstants.getApi() + "/api/UserAuthUrl";
		String s = super.buildUrl(mAddress);
		return HttpToolkit.getInstance().doGet(s);
	}
}
