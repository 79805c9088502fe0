package com.alritra.gamesdk.model;

import java.util.List;

public class DiamondInfo {
	public List<Diamond> diamond_list;
	public String default_select_diamond_id;
}
