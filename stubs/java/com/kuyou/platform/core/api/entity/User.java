package com.kuyou.platform.core.api.entity;

import java.io.Serializable;

/**
 * Stand-in for User of the Kugou (KuYou) platform SDK: the signed-in user that KYPlatform passes in
 * its event extras as "extra_user".
 */
public class User implements Serializable {

	private final String userName;
	private final String nickName;

	public User(String userName, String nickName) {
		this.userName = userName;
		this.nickName = nickName;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}
}
