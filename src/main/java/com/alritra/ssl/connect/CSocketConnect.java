/*
 * Keeps one framed TCP connection to a game server and passes its messages to an OnMsgCall. The
 * constructor starts a thread that connects and reads a four-hex-digit session ID, then starts a
 * reader thread that polls every 100 ms and a sender thread that drains the MsgQueue filled by
 * AddCmd. Each frame is four ASCII hex digits of payload length followed by a payload passed
 * through nativeDecode, and received payloads are also zlib-decompressed. Results reach the caller
 * as OnNet codes (0 connected, 1 connect or check failure, 2 write failure, 3 read failure), and a
 * failure ends in Release, which stops both loops.
 */
package com.alritra.ssl.connect;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alritra.game.statistic.eClickStat;
import com.alritra.game.tools.CValid;
import com.alritra.game.tools.ZLibUtils;
import com.alritra.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

@SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi", "NewApi" })

public class CSocketConnect extends CConnect{

	static String TAG = "CSocketConnect";
	//socket错误码
	static int SOCKETERRORSIG = -1;
	//最大消息长度
	static int MAXBUFFER = 64000;
	
	Socket socket = null;
	BufferedInputStream bis = null;
	BufferedOutputStream bos = null;
	// Created only after a successful connect and set to null by Release, so callers copy it to a
	// local first.
	volatile MsgQueue queue = null;
	
	OnMsgCall call = null;
	// Parsed from the first four bytes the server sends; 0 means no ID was read, and creation then
	// fails.
	int m_sessionID = 0;
	// Set by Release; both worker loops exit when they see it.
	volatile boolean bClose = false;
	CConnectState state = null;
	
	String m_ip;
	int   m_port;
	public  CSocketConnect(OnMsgCall call, String ip, int port) {
		
		this.call = call;
		// 初始化状态
		state = new CConnectState();
		
		Log.i(TAG, "init CSocketConnect");
		//获取目标信息
		m_ip = ip;  
		Log.i(TAG, "target host address is " + m_ip);
		m_port = port;    
		Log.i(TAG, "target host port is " + m_port);
		
		//创建处理器
		handler = new SocketHandler();
		// 这里只允许创建一次
		if (state.canCreate() == true) {
			// 创建Socket
			new Thread(createRunnable).start();
		}
	}
	
	//创建socket所用的线程
	Runnable createRunnable = new Runnable() {
		@Override
		public void run() {
			CreateSocket();
		}
	};
	
	//创建socket
	public void CreateSocket () {
		Log.i(TAG, "create socket");
		try {
			//设置正在创建socket的状态
			state.setState(CConnectState.Creating);
			//创建socket
			socket = new Socket(m_ip, m_port);
				
			//socket为null，无法创建
			if (socket == null) {
				eClickStat.stat(eClickStat.Longnet_Create_Err);
				Log.e(TAG, "create socket err!!!");
				call.OnNet(1);
				Release();
				return ;
			}
			
			//允许传小包
			socket.setTcpNoDelay(true);
			Log.i(TAG, "create socket 1"); 
			
			//创建输入输出流，任何地方出了问题都意味着创建socket失败
			if (CreateInputStream() == false) {
				eClickStat.stat(eClickStat.Longnet_CreateInputStream_Err);
				return ;
			}
			Log.i(TAG, "create socket 2"); 
			if (CreateOutputStream() == false) {
				eClickStat.stat(eClickStat.Longnet_CreateOutputStream_Err);
				return ; 
			}
			Log.i(TAG, "create socket 3");
			
			//读取seed
			ReadSessionID();
			if (m_sessionID == 0) {
				eClickStat.stat(eClickStat.Longnet_Seed_Err);
				call.OnNet(1);
				Release();
				return;
			}
			
			//检查socket是否有效
			if (CheckSocket() == false) {
				eClickStat.stat(eClickStat.Longnet_Create_Err);
				call.OnNet(1);
				Release();
				return;
			}
			
			//创建消息队列
			queue = new MsgQueue();
			
			//创建读，写线程
			new Thread(readRunnable).start();
			new Thread(sendRunnable).start();
			
			//通知成功,创建成功
			call.OnNet(0);
		
			Log.i(TAG, "create socket SUCC");
			//设置Create done 的状态信息
			state.setState(CConnectState.Created);
			eClickStat.stat(eClickStat.Longnet_Create_Succ);
			
			
		} catch (UnknownHostException e) {
			eClickStat.stat(eClickStat.Longnet_Create_Err);
			e.printStackTrace();
			call.OnNet(1);
			Release();
		} catch (IOException e) {
			eClickStat.stat(eClickStat.Longnet_Create_Err);
			e.printStackTrace();
			call.OnNet(1);
			Release();
		}
		
		
		Log.i(TAG, "create socket done...");
	}
	
	//获取读输入流
	private boolean CreateInputStream () {
		if (socket == null) {
			call.OnNet(1);
			Release();
			return false;
		}
		
		//获取输入流
		try {
			InputStream input = socket.getInputStream();
			bis = new BufferedInputStream(input);
		} catch (Exception e) {
			bis = null;
			call.OnNet(1);
			Release();
			e.printStackTrace();
		}
		
		if (bis == null) {
			return false;
		}
	
		return true;
	}
	
	//获取写输出流
	private boolean CreateOutputStream () {
		if (socket == null) {
			call.OnNet(1);
			Release();
			return false;
		}
		
		//获取读输出流
		try {
			OutputStream output = socket.getOutputStream();
			bos = new BufferedOutputStream(output);
		} catch (Exception e) {
			bos = null;
			call.OnNet(1);
			Release();
			e.printStackTrace();
		}
		
		if (bos == null) {
			return false;
		}
		
		return true;
	}
	
	//关闭socket
	public void CloseSocket (){
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			socket = null;
			e.printStackTrace();
		}
	}
	
	//检查socket是否断线
	public boolean CheckSocket() {
		if (socket == null || socket.isClosed() || socket.isInputShutdown()
				|| socket.isOutputShutdown()) 
		{
		
			CloseSocket();
			eClickStat.stat(eClickStat.Longnet_Close);
			return false;
		} 
		return true;
	}
	
	//添加消息
	@Override
	public void AddCmd(String msg){
		
		Log.d(TAG, "Add a command " + msg);
		MsgQueue q = queue; // Release may null the field meanwhile
		if (q != null) {
			q.addWork(msg);
		} else {
			Log.e(TAG, "msg queue is null!!!!!!!!!!!!!");
		}

	}
	
	//将数字转化为4位十六进制的byte字符串
	public byte[] intToByteArray(int i) {
		// Example: 300 becomes "012C", four bytes. Values above 0xFFFF give more than four digits,
		// and the MAXBUFFER check keeps them out of SendCmd.
		String tmp = String.format("%04X", i);
		Log.d(TAG, "length is " + tmp);
		byte[] byteArray = tmp.getBytes();      
		
		return byteArray;
	}
	
	 // Formats bytes as lowercase two-digit hex separated by spaces, e.g. {0x0A, 0xFF} gives "0a
	 // ff ". Null or empty input returns null. Used here only for logging.
	 public String bytesToHexString(byte[] src) {
		 StringBuilder stringBuilder = new StringBuilder("");
		 if (src == null || src.length <= 0) {
			 return null;
		 }
		 for (int i = 0; i < src.length; i++) {
			 int v = src[i] & 0xFF;
			 String hv = Integer.toHexString(v);
			 if (hv.length() < 2) {
				 stringBuilder.append(0);
			 }
			 stringBuilder.append(hv);
			 stringBuilder.append(" ");
		 }

		 return stringBuilder.toString();
	}
	
	//发送消息
	public synchronized  boolean SendCmd(String msg) {
		
		if (!CValid.IsValidString(msg)) {
			Log.e(TAG, "string is null,return...");
			return false;
		}
		
		//消息长度太长，丢弃
		if (msg.getBytes().length >= MAXBUFFER) {
			Log.i(TAG, "command too long....");
			// The check counts encoded bytes, as the 4-hex-digit length header does.
			return false;
		}
		
		if (CheckSocket() == false) {
			call.OnNet(1);
			Release();
			return false;
		}
		
		Log.m(TAG, "Send msg :" + msg);
		
		try {
			byte[] data = msg.getBytes();
			int dlen = data.length;
			
			// Payloads of ten bytes or fewer are not sent, yet true is returned, so the sender
			// thread moves on.
			if (dlen <= 10) {
				Log.e(TAG, "Invalid data, drop it...");
				return true;
			}
			
			byte[] blen = intToByteArray(dlen);
			Log.d(TAG, "cmd length is " + dlen);
			
			// The length header stays plain text; only the payload goes through nativeDecode,
			// keyed by session ID plus payload length, e.g. ID 161 and 300 bytes give 461.
			data = nativeDecode(m_sessionID + dlen, data, dlen);
			
			String encode = bytesToHexString(data);
			Log.d(TAG, "encode msg is " + encode);
			
			// The header and payload are written, then flushed together, so the peer receives the
			// whole frame.
			bos.write(blen);
			bos.write(data);
			
			bos.flush();
			
	
		} catch (IOException e) {
			eClickStat.stat(eClickStat.Longnet_Write_Err);
			call.OnNet(2);
			Release();
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//读取seed
	public  void  ReadSessionID() {
		
		Log.d(TAG, "Read sessionID...");
		
		try {
			byte[] blen = new byte[4];
			// A read may return fewer than four bytes, so the loop keeps filling the rest of the
			// buffer until four arrive or the stream ends with -1.
			int nlen = bis.read(blen, 0, 4);
			while (nlen != 4) {
				Log.d(TAG, "READ SEED, target lenth is 4 and now offset is " + nlen);
				Log.d(TAG, "NEED to READ " + (4-nlen));
				int nRead = bis.read(blen, nlen, 4-nlen);
				if (CSocketConnect.SOCKETERRORSIG == nRead) {
					eClickStat.stat(eClickStat.Longnet_Read_Err);
					call.OnNet(1);
					Release();
					return;
				}
				nlen += nRead;
				Log.d(TAG, "READ SEED total length is " + nlen);
			}
			if (4 == nlen)
			{
				// The four bytes are hex text, so "00A1" gives 161. A non-hex reply throws, and
				// the catch below turns that into OnNet(1).
				m_sessionID = Integer.parseInt(new String(blen), 16);
				Log.m(TAG, "Read sessionID : " + m_sessionID);
			} else {
				Log.e(TAG, "SEED data length is not right!!!!!!!");
			}
		} catch (Exception e) {
			eClickStat.stat(eClickStat.Longnet_Read_Err);
			call.OnNet(1);
			Release();
			e.printStackTrace();
		}
		
		Log.d(TAG, "Read SessionID done");
	}
	 
	SocketHandler handler;
	//读取消息
	public synchronized void Read() {
		
		//检查socket状态 
		if (CheckSocket() == false) {
			call.OnNet(1);
			Release();
			return ;
		}
		
		try {
			//先检查是否有数据
			if (bis.available() <= 0) {
				return;
			}
			byte[] blen = new byte[4];
			int nlen = 0;
			//read 4 byte data to get the target length
			
			while(nlen != 4) {
				Log.d(TAG, "READ head length data, target lenth is 4, now offset is " + nlen );
				int nRead = bis.read(blen, nlen, 4-nlen);
				if (CSocketConnect.SOCKETERRORSIG == nRead) {
					eClickStat.stat(eClickStat.Longnet_Read_Err);
					call.OnNet(3);
					Release();
					return;
				}
				nlen += nRead;
				Log.d(TAG, "READ head length data total length is " + nlen);
			}
			
			// Same header format as sending: "012C" means 300 payload bytes follow, and the loop
			// below reads until all 300 arrive.
			int dlen = Integer.parseInt(new String(blen), 16);
			Log.d(TAG, "cmd data length is " + dlen);
			
			nlen = 0;
			byte[] dbuffer = new byte[dlen];
			
			while(nlen != dlen) {
				Log.d(TAG, "READ data, target lenth is " + dlen + " and now offset is " + nlen);
				Log.d(TAG, "NEED to READ " + (dlen - nlen));
				int nRead =  bis.read(dbuffer, nlen,  dlen - nlen);
				if (CSocketConnect.SOCKETERRORSIG == nRead) {
					eClickStat.stat(eClickStat.Longnet_Read_Err);
					call.OnNet(3);
					Release();
					return;
				}
				
				nlen += nRead;
				Log.d(TAG, "READ data total length is " + nlen);
			}
			
			Log.d(TAG, "Read data len is " + nlen);
			
			//read buffer data
			if (nlen > 0) { 
				Log.i(TAG, "DATA is " + dbuffer);
				
				// Decoded with the same key rule as sending, then zlib-decompressed and turned
				// into a string in the default charset.
				byte[] dpress = nativeDecode(m_sessionID + nlen, dbuffer, nlen);
				dpress = ZLibUtils.decompress(dpress);
			
				String sdp = new String(dpress);
				Log.m(TAG, "Receive msg : " + sdp);
				
				if (sdp != null && sdp.equals("") == false) {
					//回调
					Message msg = new Message(); //创建Message对象
					// Handed to the handler thread instead of calling back from the reader thread.
					msg.what = READMESSAGEID;
					msg.obj = sdp;
					handler.sendMessage(msg);    //发送消息
				}
			}	
		} catch (IOException e) {
			eClickStat.stat(eClickStat.Longnet_Read_Err);
			call.OnNet(3);
			Release();
			e.printStackTrace();
		} catch (Exception e) {
			eClickStat.stat(eClickStat.Longnet_Read_Err);
			call.OnNet(3);
			Release();
			e.printStackTrace();
		}
	}
	
	//读取消息的线程
	Runnable readRunnable= new Runnable() {
		public void run() {
			// Keeps polling every 100 ms until Release sets bClose.
			while (bClose == false) {
				Read();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	//发送消息的线程
	Runnable sendRunnable= new Runnable() {
		public void run() {
				
			while(bClose == false) {
			try {
				MsgQueue q;
				// Re-reads the field on each pass and sends queued messages one by one until
				// getWork returns null, then sleeps.
				while ((q = queue) != null) {
					Object o = q.getWork();
					if (o == null) {
						break;
					}
					SendCmd(o.toString());
				}
	 		
	 			Thread.sleep(100);	 			
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			}
		}
	};
	

	String m_strRe;
	@SuppressLint("HandlerLeak")
	class SocketHandler extends Handler
	{
		@SuppressLint("HandlerLeak") @Override
		public void handleMessage(Message msg)  
	    {  
			
			if(msg.what == SENDMESSAGEID){ 
				String result = (String)msg.obj;
			    Log.i(TAG, "Send msg " + result);

			}else if (msg.what == READMESSAGEID){
				String result = (String)msg.obj;
			    Log.i(TAG, "Read msg " + result);
			    // Stored in the shared field that ProcessReMsg reads; both run on the handler
			    // thread.
			    m_strRe = result;
				ProcessReMsg ();
		      }    
	     }
	}
	
	
	public static int SENDMESSAGEID = 1;  
	public static   int READMESSAGEID = 2; 
	//调用CPP异步线程，处理消息
	void ProcessReMsg () {
		// Only text that CValid accepts as JSON reaches the callback; anything else is dropped
		// without a log.
		if (CValid.isValidJson(m_strRe)) {
			call.OnMsg(m_strRe);
		}
	}
	
	@Override
	public void sendCmdToCpp(String msg) {
		// Lets other code inject a message on the same path as received ones. Invalid JSON or a
		// missing callback records a statistic instead.
		if (call != null && CValid.isValidJson(msg)) {
			call.OnMsg(msg);
		} else {
			eClickStat.stat(eClickStat.Longnet_Err_Msg);
			Log.e(TAG, " can not send msg to cpp");
		}
	}

	@Override
	public void Release() {
		//释放资源
		CloseSocket();
		bClose = true;
		if (queue != null) {
			queue.clear();
			queue = null;
		}
	}
	
	//加密/解密
	private native byte [] nativeDecode (int len, byte[] cBuffer, int length);
}
