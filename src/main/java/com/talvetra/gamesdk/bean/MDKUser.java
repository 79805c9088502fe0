package com.talvetra.gamesdk.bean;

import com.talvetra.gamesdk.util.MDKSexType;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A user as the API lists it (profile, friend, rank row). Distance is in metres, "-1" unknown and
 * "-2" hidden; score is the user's score of the asked type.
 */
public class MDKUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String name;
	private String displayName;
	private MDKSexType sexType = MDKSexType.Unknown;
	private int age;
	private String distance = "-1";
	private float score;
	private String[] smallPhotoUrls;
	private String[] largePhotoUrls;
	private boolean authorized;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The remark name given by the signed-in user, else the name. */
	public String getDisplayName() {
		return displayName != null && displayName.length() > 0 ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public MDKSexType getSexType() {
		return sexType;
	}

	public void setSexType(MDKSexType sexType) {
		this.sexType = sexType;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String[] getSmallPhotoUrls() {
		return smallPhotoUrls;
	}

	public void setSmallPhotoUrls(String[] smallPhotoUrls) {
		this.smallPhotoUrls = smallPhotoUrls;
	}

	public void setLargePhotoUrls(String[] largePhotoUrls) {
		this.largePhotoUrls = largePhotoUrls;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [userId=" + userId + ", name=" + name + ", sex=" + sexType
				+ ", age=" + age + ", distance=" + distance + ", score=" + score + ", photos="
				+ Arrays.toString(smallPhotoUrls) + "]";
	}
}
