package com.alritra.ssl.connect;

public enum NetConnectEnum {
	NoConnect, ConnectWifi, ConnectGPRS, ConnectCDMA, ConnectEDGE, ConnectEVDO, ConnectHSPA, ConncetUMTS, ConnectOther
}
