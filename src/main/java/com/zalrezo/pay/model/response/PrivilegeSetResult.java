/*
 * Top-level bundle of five sections, PrivilegeInfo, PrivateService, MorningCall, GameRecommend and
 * GameLeveling, each held in a public field named after its type, with matching getters and
 * setters.
 */
package com.zalrezo.pay.model.response;

public class PrivilegeSetResult {
	public PrivilegeResult PrivilegeInfo;
	/**
	 * A field named like its type is legal; inside this class the bare name PrivateService in an
	 * expression refers to the field, not the type.
	 */
	public PrivateService PrivateService;
	public MorningCall MorningCall;
	public GameRecommend GameRecommend;
	public GameLeveling GameLeveling;


	public GameLeveling getGameLeveling() {
		return GameLeveling;
	}

	public void setGameLeveling(GameLeveling gameLeveling) {
		GameLeveling = gameLeveling;
	}
	public GameRecommend getGameRecommend() {
		return GameRecommend;
	}

	public void setGameRecommend(GameRecommend gameRecommend) {
		GameRecommend = gameRecommend;
	}

	public MorningCall getMorningCall() {
		return MorningCall;
	}

	public void setMorningCall(MorningCall morningCall) {
		MorningCall = morningCall;
	}

	public PrivateService getPrivateService() {
		return PrivateService;
	}

	public void setPrivateService(PrivateService privateService) {
		PrivateService = privateService;
	}

	public PrivilegeResult getPrivilegeInfo() {
		return PrivilegeInfo;
	}

	public void setPrivilegeInfo(PrivilegeResult privilegeInfo) {
		PrivilegeInfo = privilegeInfo;
	}

}
