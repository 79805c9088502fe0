/*
 * Carries voice chat between native code and CAmrRecorder as JSON strings. jniCmd takes {"cmd",
 * "params"} commands to start recording with a time limit, to stop, or to play a file, and the
 * recording work runs on the main activity's UI thread. Progress goes back to native through
 * nativeSetState as upTime, upVolumn and upState messages, with state 1 while recording and -1
 * when finished. On stop the recorded file is sent as a Base64 chat message and then deleted, so
 * each recording exists only between one start and the next stop.
 */
package com.alritra.recorder;

import com.alritra.game.main.CWndBridge;
import com.alritra.game.tools.CBase64;
import com.alritra.game.tools.CBufDir;
import com.alritra.game.tools.CValid;
import com.alritra.log.Log;
import com.alritra.res.CGetString;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RecorderWrapper
{
	private static String TAG = "RecorderWrapper";
	
	static RecorderWrapper ins = null;
	int nMaxTime;
	OnRecordCall call;
	CAmrRecorder recorder = null;
	String m_strFile;
	boolean m_bRecording = false;

	public RecordErrCode startRecord(OnRecordCall timercall)
	{
		m_bRecording = true;

		Log.i(TAG, "Start Record");

		RecordErrCode RetCode = RecordErrCode.NO_ERROR;

		// A random UUID gives each recording its own .amr file in the product's buffer directory.
		String guid = UUID.randomUUID().toString();
		Log.i(TAG,"guid:" + guid);

		guid = guid + ".amr";
		m_strFile = CBufDir.GetBufFile(CGetString.Get("product"), guid);

		Log.i(TAG,("fileName:" + m_strFile));

		if (!CValid.IsValidString(m_strFile))
		{
			RetCode = RecordErrCode.CANNOT_CREATEFILE;
		} else
		{
			File recordFile = new File(m_strFile);
			if (!recordFile.exists())
			{
				try
				{
					recordFile.createNewFile();
				} catch (IOException e)
				{
					e.printStackTrace();
					return RecordErrCode.CANNOT_CREATEFILE;
				}
			}

			if (recorder == null)
			{
				// When reached from startRecord(), this runs on the UI thread, so the recorder's
				// Handler also delivers its ticks there.
				recorder = new CAmrRecorder();
			}

			RetCode = recorder.startRecord(m_strFile, timercall);
		}

		return RetCode;
	}

	public void startRecord()
	{
		Log.i(TAG,"Record, start record.");

		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				RecordErrCode rlt = startRecord(new OnRecordCall()
				{
					@Override
					public void OnTimer(int n)
					{
						Log.i(TAG,"Record time:" + n);
						setTime(n);
					}

					@Override
					public void OnVolume(int n)
					{
						Log.i(TAG,("Record volume:" + n));
						setVolumn(n);
						// maxTime (seconds) ends the recording once this tick's time and volume are sent.
						if (nMaxTime > 0 && recorder.m_time / 5 >= nMaxTime)
							stopRecord();
					}

				});

				if (rlt == RecordErrCode.NO_ERROR)
				{
					Log.d(TAG,"Record ok, now recording......");
					setState(1);
				} else
				{
					Log.d(TAG,"Record fail, now stop......");
					// A failed start still goes through stopRecord so that native receives state
					// -1.
					stopRecord();
				}
			}
		});
	}

	public void stopRecord()
	{
		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.i(TAG, "Record stop.");

				if (recorder == null)
				{
					setState(-1);
					return;
				}

				RecordErrCode err = recorder.stopRecord();
				// Dropped after every stop so the next start builds a fresh CAmrRecorder.
				recorder = null;

				if (err != RecordErrCode.NO_ERROR)
				{
					Log.e(TAG,"录制有误，不能发送");
				}

				// A stop error is only logged, and whatever the file holds is still encoded and
				// sent.
				if (CValid.IsValidString(m_strFile))
				{
					String strChat = CBase64.convertToBase64(m_strFile);

					if (CValid.IsValidString(strChat))
					{
						setMsg(strChat);
					}

					CBufDir.DelFile(m_strFile);

					m_strFile = "";
				}

				m_bRecording = false;

				setState(-1);
			}
		});
	}

	public boolean isRecording()
	{
		return m_bRecording;
	}

	/**
	 * Each call plays through a new CAmrPlayer, and the result is only logged with nothing
	 * reported to native.
	 */
	public static void play(String file)
	{
		Log.i(TAG,"Before Play File:" + file);
		final String fileName = file;

		CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.i(TAG,"Play File.");

				CAmrPlayer player = new CAmrPlayer();
				PlayErrCode rlt = player.Play(fileName);

				if (rlt == PlayErrCode.NO_ERROR)
				{
					Log.i(TAG, "play ok");
				} else
				{
					Log.i(TAG, "play err:" +rlt.toString());
				}
			}
		});
	}

	public void jniCmd(String strCmd)
	{

		// Input that is not valid JSON is ignored. A missing key throws JSONException, which is
		// logged, and the command is not carried out.
		if (!CValid.isValidJson(strCmd))
		{
			return;
		}

		try
		{
			JSONObject json = new JSONObject(strCmd);
			String cmd = json.getString("cmd");

			if (cmd.equals("startRecord"))
			{
				// A maxTime of 10 ends recording after 50 ticks of 200 ms, and 0 or less sets no
				// limit.
				nMaxTime = json.getJSONObject("params").getInt("maxTime");

				startRecord();
			} else if (cmd.equals("stopRecord"))
			{
				stopRecord();
			} else if (cmd.equals("play"))
			{
				play(json.getJSONObject("params").getString("file"));
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds {"cmd":"chat","params":{"msg":...}} carrying the Base64 audio.
	 */
	void setMsg(String str)
	{
		JSONObject json = new JSONObject();

		try
		{
			json.put("cmd", "chat");

			JSONObject params = new JSONObject();
			params.put("msg", str);

			json.put("params", params);

			nativeSetState(json.toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	void setState(int n)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("cmd", "upState");

			JSONObject params = new JSONObject();
			params.put("state", n);
			json.put("params", params);

			nativeSetState(json.toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	void setVolumn(int n)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("cmd", "upVolumn");

			JSONObject params = new JSONObject();
			params.put("volumn", n);
			json.put("params", params);

			nativeSetState(json.toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	void setTime(int n)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("cmd", "upTime");

			JSONObject params = new JSONObject();
			params.put("time", n);
			json.put("params", params);

			nativeSetState(json.toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	// 把 JSON 格式的状态消息交给 native 层
	private native void nativeSetState(String state);
}
