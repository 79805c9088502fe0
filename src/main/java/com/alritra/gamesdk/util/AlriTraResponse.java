package com.alritra.gamesdk.util;

import com.alritra.gamesdk.config.AlriTraLang;

import org.json.JSONObject;

/**
 * 服务器应答 {"cmd":..,"result":{..},"error":{"code":n,"info":".."}}：
 * code 取 error.code，没有 error 时为 0；result 为含 "result" 的整段 JSON 文本
 */
public class AlriTraResponse {

	private int code = 0;
	private String message = "";
	private String result = null;

	public AlriTraResponse() {
	}

	public AlriTraResponse(String response) {
		result = response;
		try {
			JSONObject error = new JSONObject(response).optJSONObject("error");
			if (error != null) {
				code = error.optInt("code");
				message = error.optString("info");
			}
		} catch (Exception e) {
			// 不是 JSON（或为空）按网络失败处理
			code = AlriTraLang.CONNECT_FAILD_CODE;
			message = AlriTraLang.CONNECT_FAILD;
		}
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "AlriTraResponse [code=" + code + ", message=" + message
				+ ", result=" + result + "]";
	}
}
