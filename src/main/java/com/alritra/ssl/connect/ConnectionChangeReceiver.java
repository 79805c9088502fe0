/*
 * Singleton BroadcastReceiver that classifies the current network and tells registered OnNetCall
 * observers when that class changes. The state is computed once at construction and again on each
 * connectivity broadcast, and observers are called only when the new value differs from the stored
 * one. RegistNetReceiver must be called before any broadcasts arrive, and the constructor already
 * needs CAppBridge to hold a context.
 */
package com.alritra.ssl.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alritra.game.main.CAppBridge;
import com.alritra.log.Log;

import java.util.ArrayList;
import java.util.List;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	static ConnectionChangeReceiver ins;
	static String TAG = "ConnectionChangeReceiver";
	NetConnectEnum bConnect;
	public static ConnectionChangeReceiver  getIns() {
		if(ins == null) {
			ins = new ConnectionChangeReceiver();
		}
		return ins;
	}
	
	/**
	 * Observers are kept in add order, with no removal and no duplicate check, so an observer
	 * added twice is notified twice.
	 */
	List<OnNetCall> obs = new ArrayList<OnNetCall>();;
	public void AddOb (OnNetCall ob) {
		obs.add(ob);
	}
	
	ConnectionChangeReceiver () {
		initState();
	}
	
	public void RegistNetReceiver () {
		IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registers the singleton rather than this, so the instance that holds the observers is
		// the one receiving broadcasts.
		CAppBridge.getins().getContext().registerReceiver(getIns(), mFilter);
	}
	
	public void UnRegistNetReceiver () {
		IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		CAppBridge.getins().getContext().unregisterReceiver(getIns());
	}
	
	public NetConnectEnum getState() {
		return bConnect;
	}
	
	void initState() {
		bConnect = getNetState();
		Log.i(TAG, "Net info is "+ ((bConnect == NetConnectEnum.NoConnect) ?"unconnected" : "connected"));
	}
	
	NetConnectEnum  getNetState(){
		ConnectivityManager cm = (ConnectivityManager) CAppBridge.getins().getContext().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null){
			Log.i(TAG, "can not get ConnectivityManager ins");
			return NetConnectEnum.NoConnect;
		}
		
		//wifi
        NetworkInfo wifiinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
        boolean bWifi =  wifiinfo != null && wifiinfo.isConnected();
        if (bWifi == true) {
        	return NetConnectEnum.ConnectWifi;
        }
        
        //流量
        NetworkInfo mobilenetinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
        if(mobilenetinfo == null || mobilenetinfo.isConnected() == false) {
        	return NetConnectEnum.NoConnect;
        }
        
        // Maps mobile subtypes to coarse classes, e.g. HSUPA gives ConnectHSPA, and any subtype
        // not listed here gives ConnectOther.
        if (mobilenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) { 
            return NetConnectEnum.ConnectGPRS;
        } else if (mobilenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) { 
            return NetConnectEnum.ConnectCDMA;
        } else if (mobilenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) { 
        	return NetConnectEnum.ConnectEDGE;
        } else  if (mobilenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0
            	  || mobilenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A){
        	return NetConnectEnum.ConnectEVDO;
        } 
        else if (mobilenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA
            	   || mobilenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA
            	   || mobilenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA) { 
        	return NetConnectEnum.ConnectHSPA;
        }  
        else if (mobilenetinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) { 
        	return NetConnectEnum.ConncetUMTS;
        }
		return NetConnectEnum.ConnectOther;
	} 

	@Override
	public void onReceive(Context context, Intent intent) {
		
		NetConnectEnum bCurrentState = getNetState();
		// A broadcast that leaves the class unchanged, e.g. ConnectWifi to ConnectWifi, notifies
		// nobody.
		if (bCurrentState != bConnect) {
			bConnect = bCurrentState;
			this.Update();
		}
	}
	
	void Update(){
		
		Log.i(TAG, "update");
		// The size is read once, so an observer added during a callback is not notified in this
		// pass.
		for (int i = 0, nSize = obs.size(); i < nSize; i++) {
			Log.i(TAG, "update2");
			obs.get(i).onChange(bConnect);
		}
	}


}
