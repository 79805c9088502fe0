package com.alritra.gamesdk.util;

public class TYHttpResponse {

	// 服务器应答；网络失败时为 null
	public String responseStr;

	public TYHttpResponse(String responseStr) {
		this.responseStr = responseStr;
	}

	public boolean isOk() {
		return responseStr != null && new AlriTraResponse(responseStr).getCode() == 0;
	}
}
