package com.talvetra.gamesdk.bean;

import java.io.Serializable;

/**
 * A group the signed-in user belongs to.
 */
public class MDKGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String name;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "MDKGroup [groupId=" + groupId + ", name=" + name + "]";
	}
}
