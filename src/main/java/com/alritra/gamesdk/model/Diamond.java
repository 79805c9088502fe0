package com.alritra.gamesdk.model;

public class Diamond {
	public String diamondName;
	public String choiceId;
	public String choiceName;
	public String price;
	public String diamondId;
	/** 1 为默认选中 */
	public int isChoose;
}
