package com.alritra.game.statistic;

import com.alritra.game.main.CWndBridge;
import com.alritra.game.tools.CValid;
import com.alritra.log.Log;
import com.umeng.analytics.MobclickAgent;

public enum eClickStat {  
	Load_LocalGame(0),
	Load_NetSet(1),
	Load_ReConnect(2),
	Login_Fail(3),
	Login_Succ(4),
	
	Room_Activity(5),
	Room_ChangeUser(6),
	Room_Charts(7),
	Room_Fadeback(8),
	Room_Help(9),
	Room_Jiaocha(10),
	Room_LocalGame(11),
	Room_More(12),
	Room_Msg(13),
	Room_Prize(14),
	Room_Qiandai(15),
	Room_QuickStart(16),
	Room_Shop(17),
	Room_Task(18),
	Room_UserInfo(19),
	Room_momo(20),
	Room_title(21),
	Room_Return(22),
	Room_Package(23),
	Room_AddCoin(24),
	Room_Fruit(25),
	
	Login_Fail_IOERR(30),
	Login_Fail_FileNotFound(31),
	Login_Fail_Malformed(32),
	
	Longnet_Create_Err(40),
	Longnet_CreateOutputStream_Err(41),
	Longnet_CreateInputStream_Err(42),
	Longnet_Server_Close(43),
	Longnet_Read_Err(44),
	Longnet_Write_Err(45),
	Longnet_Create_Succ(46),
	Longnet_Seed_Err(47),
	Longnet_Err_Msg(48),
	Longnet_Close(49),
	
	Game_Classic(60),
	Game_Happy(61),
	Game_Match(62),
	Game_Laizi(63),
	Game_Local(64),
	
	Choose_Classic(70),
	Choose_Happy(71),
	Choose_Match(72),
	Choose_Laizi(73),
	
	More_help(80),
	More_Change(81),
	More_Feed(82),
	More_Rank(83);
	
	static String lable = "click";
	static String TAG = "eClickStat";
    private int   code;  
    eClickStat(int code) {  
        this.code = code;  
    }
    
    public static eClickStat get(int code) {
    	eClickStat s = null;
    	switch (code) {
        case 0:
        	s = Load_LocalGame;
        	break;
        case 1:
        	s = Load_NetSet;
        	break;
        case 2:
        	s = Load_ReConnect;
        	break;
        case 3:
        	s = Login_Fail;
        	break;
        case 4:
        	s = Login_Succ;
        	break;
        case 5:
        	s = Room_Activity;
        	break;
        case 6:
        	s = Room_ChangeUser;
        	break;
        case 7:
        	s = Room_Charts;
        	break;
        case 8:
        	s = Room_Fadeback;
        	break;
        case 9:
        	s = Room_Help;
        	break;
        case 10:
        	s = Room_Jiaocha;
        	break;
        case 11:
        	s = Room_LocalGame;
        	break;
        case 12:
        	s = Room_More;
        	break;
        case 13:
        	s = Room_Msg;
        	break;
        case 14:
        	s = Room_Prize;
        	break;
        case 15:
        	s = Room_Qiandai;
        	break;
        case 16:
        	s = Room_QuickStart;
        	break;
        case 17:
        	s = Room_Shop;
        	break;
        case 18:
        	s = Room_Task;
        	break;
        case 19:
        	s = Room_UserInfo;
        	break;
        case 20:
        	s = Room_momo;
        	break;
        case 21:
        	s = Room_title;
        	break;
        case 22:
        	s = Room_Return;
        	break;
        case 23:
        	s = Room_Package;
        	break;
        case 24:
        	s = Room_AddCoin;
        	break;
        case 25:
        	s = Room_Fruit;
        	break;
        case 30:
        	s = Login_Fail_IOERR;
        	break;
        case 31:
        	s = Login_Fail_FileNotFound;
        	break;
        case 32:
        	s = Login_Fail_Malformed;
        	break;
        case 40:
        	s = Longnet_Create_Err;
        	break;
        case 41:
        	s = Longnet_CreateOutputStream_Err;
        	break;
        case 42:
        	s = Longnet_CreateInputStream_Err;
        	break;
        case 43:
        	s = Longnet_Server_Close;
        	break;
        case 44:
        	s = Longnet_Read_Err;
        	break;
        case 45:
        	s = Longnet_Write_Err;
        	break;
        case 46:
        	s = Longnet_Create_Succ;
        	break;
        case 47:
        	s = Longnet_Seed_Err;
        	break;
        case 48:
        	s = Longnet_Err_Msg;
        	break;
        case 49:
        	s = Longnet_Close;
        	break;
        case 60:
        	s = Game_Classic;
        	break;
        case 61:
        	s = Game_Happy;
        	break;
        case 62:
        	s = Game_Match;
        	break;
        case 63:
        	s = Game_Laizi;
        	break;
        case 64:
        	s = Game_Local;
        	break;
        case 70:
        	s = Choose_Classic;
        	break;
        case 71:
        	s = Choose_Happy;
        	break;
        case 72:
        	s = Choose_Match;
        	break;
        case 73:
        	s = Choose_Laizi;
        	break;
        case 80:
        	s = More_help;
        	break;
        case 81:
        	s = More_Change;
        	break;
        case 82:
        	s = More_Feed;
        	break;
        case 83:
        	s = More_Rank;
        	break;
    	}
    	return s;
    }
    
    @Override  
    public String toString() {  
        String s = "unknown statistic";
        switch (code) {
        case 0:
        	s = "Load_LocalGame";
        	break;
        case 1:
        	s = "Load_NetSet";
        	break;
        case 2:
        	s = "Load_ReConnect";
        	break;
        case 3:
        	s = "Login_Fail";
        	break;
        case 4:
        	s = "Login_Succ";
        	break;
        case 5:
        	s = "Room_Activity";
        	break;
        case 6:
        	s = "Room_ChangeUser";
        	break;
        case 7:
        	s = "Room_Charts";
        	break;
        case 8:
        	s = "Room_Fadeback";
        	break;
        case 9:
        	s = "Room_Help";
        	break;
        case 10:
        	s = "Room_Jiaocha";
        	break;
        case 11:
        	s = "Room_LocalGame";
        	break;
        case 12:
        	s = "Room_More";
        	break;
        case 13:
        	s = "Room_Msg";
        	break;
        case 14:
        	s = "Room_Prize";
        	break;
        case 15:
        	s = "Room_Qiandai";
        	break;
        case 16:
        	s = "Room_QuickStart";
        	break;
        case 17:
        	s = "Room_Shop";
        	break;
        case 18:
        	s = "Room_Task";
        	break;
        case 19:
        	s = "Room_UserInfo";
        	break;
        case 20:
        	s = "Room_momo";
        	break;
        case 21:
        	s = "Room_title";
        	break;
        case 22:
        	s = "Room_Return";
        	break;
        case 23:
        	s = "Room_Package";
        	break;
        case 24:
        	s = "Room_AddCoin";
        	break;
        case 25:
        	s = "Room_Fruit";
        	break;
        case 30:
        	s = "Login_Fail_IOERR";
        	break;
        case 31:
        	s = "Login_Fail_FileNotFound";
        	break;
        case 32:
        	s = "Login_Fail_Malformed";
        	break;
        case 40:
        	s = "Longnet_Create_Err";
        	break;
        case 41:
        	s = "Longnet_CreateOutputStream_Err";
        	break;
        case 42:
        	s = "Longnet_CreateInputStream_Err";
        	break;
        case 43:
        	s = "Longnet_Server_Close";
        	break;
        case 44:
        	s = "Longnet_Read_Err";
        	break;
        case 45:
        	s = "Longnet_Write_Err";
        	break;
        case 46:
        	s = "Longnet_Create_Succ";
        	break;
        case 47:
        	s = "Longnet_Seed_Err";
        	break;
        case 48:
        	s = "Longnet_Err_Msg";
        	break;
        case 49:
        	s = "Longnet_Close";
        	break;
        case 60:
        	s = "Game_Classic";
        	break;
        case 61:
        	s = "Game_Happy";
        	break;
        case 62:
        	s = "Game_Match";
        	break;
        case 63:
        	s = "Game_Laizi";
        	break;
        case 64:
        	s = "Game_Local";
        	break;
        case 70:
        	s = "Choose_Classic";
        	break;
        case 71:
        	s = "Choose_Happy";
        	break;
        case 72:
        	s = "Choose_Match";
        	break;
        case 73:
        	s = "Choose_Laizi";
        	break;
        case 80:
        	s = "More_help";
        	break;
        case 81:
        	s = "More_Change";
        	break;
        case 82:
        	s = "More_Feed";
        	break;
        case 83:
        	s = "More_Rank";
        	break;
    	}
    	return s;
    }
    
    public static void stat(eClickStat code) {
    	if (CValid.IsValidString(code.toString())) {
    		MobclickAgent.onEvent(CWndBridge.getins().getMainActivity(), code.toString(), lable);
    		Log.d(TAG, "statistic " + code.toString());
    	}
    }
    
    public static void stat_c(int code) {
    	eClickStat s = get(code);
    	if (s == null || !CValid.IsValidString(s.toString())) {
    		Log.e(TAG, "Please add toString to stat " + code);
    	} else {
    		Log.d(TAG, "C++ statistic " + s.toString());
    		stat(s);
    	}
    }
}
