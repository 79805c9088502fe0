package com.talvetra.gamesdk.bean;

/**
 * The signed-in user's own profile.
 */
public class MDKPersional extends MDKUser {
	private static final long serialVersionUID = 1L;
}
