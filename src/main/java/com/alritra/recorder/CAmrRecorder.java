/*
 * Records microphone audio to an AMR-NB file with Android's MediaRecorder and reports progress
 * while it runs. startRecord opens the file, prepares and starts the recorder, and then a Timer
 * fires every 200 ms and posts upState to mHandler. upState passes whole elapsed seconds and a dB
 * level to the OnRecordCall. stopRecord cancels the timer and releases the recorder, and a later
 * startRecord builds a fresh one through initRecorder. stopRecord and upState share the object's
 * lock, so a tick never reads amplitude while the recorder is being released.
 */
package com.alritra.recorder;

import android.media.MediaRecorder;
import android.os.Handler;

import com.alritra.game.tools.CValid;
import com.alritra.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CAmrRecorder
{
	private static String TAG = "CAmrRecorder";

	MediaRecorder mediaRecorder = null;
	OnRecordCall call;
	Timer timer;
	int m_time = 0;
	boolean bStoped = false;
	final int VOLUMEBASE = 600;
	/**
	 * Created in the constructor, so ticks run on the thread that built this recorder, and that
	 * thread needs a Looper.
	 */
	Handler mHandler;

	public CAmrRecorder()
	{
		initRecorder();
		mHandler = new Handler();
	}

	public synchronized RecordErrCode stopRecord()
	{
		bStoped = true;
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

		try
		{
			// If stop throws, the recorder is still released and nulled before STOP_EXCEPTION is
			// returned.
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		} catch (Exception e)
		{
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			return RecordErrCode.STOP_EXCEPTION;
		}

		return RecordErrCode.NO_ERROR;
	}

	public RecordErrCode startRecord(String name, OnRecordCall timercall)
	{
		Log.i(TAG, "Start Record");

		if (mediaRecorder == null)
		{
			initRecorder();
		}

		RecordErrCode RetCode = RecordErrCode.NO_ERROR;

		if (!CValid.IsValidString(name))
		{
			RetCode = RecordErrCode.CANNOT_CREATEFILE;
		} else
		{
			File recordFile = new File(name);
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

			FileOutputStream fs;
			try
			{
				fs = new FileOutputStream(recordFile);
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return RecordErrCode.CREATE_FILE_ERROR;
			}

			if (fs != null && mediaRecorder != null)
			{
				try
				{
					mediaRecorder.setOutputFile(fs.getFD());
				} catch (IllegalStateException e)
				{
					e.printStackTrace();
					return RecordErrCode.CREATE_FILE_ERROR;
				} catch (IOException e)
				{
					// An IOException from getFD is only logged, and prepare then decides whether
					// recording can go on.
					e.printStackTrace();
				}

				try
				{
					mediaRecorder.prepare();
				} catch (IllegalStateException e)
				{
					e.printStackTrace();
					return RecordErrCode.RECORD_PREPARE_ERROR;
				} catch (IOException e)
				{
					e.printStackTrace();
					return RecordErrCode.RECORD_PREPARE_ERROR;
				} finally
				{
					// prepare has taken its own copy of the descriptor
					try
					{
						fs.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				mediaRecorder.start();

				call = timercall;

				m_time = 0;

				timer = new Timer();
				timer.schedule(task, 200, 200);

				RetCode = RecordErrCode.NO_ERROR;
			} else
			{
				RetCode = RecordErrCode.CREATE_FILE_ERROR;
			}
		}

		return RetCode;
	}

	private void initRecorder()
	{
		try
		{
			if (mediaRecorder == null)
			{
				mediaRecorder = new MediaRecorder();
				mediaRecorder
						.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	synchronized void upState()
	{
		// Ticks that were already posted when stopRecord nulled the recorder fall through here and
		// send nothing.
		if (call != null && mediaRecorder != null)
		{
			m_time++;
			// m_time counts 200 ms ticks, so five ticks make one second: tick 7 reports 1 and tick
			// 10 reports 2.
			call.OnTimer(m_time / 5); // recorder 0.2 秒检测一次
			
			// The division is integer, so amplitude is floored to a multiple of VOLUMEBASE first:
			// 1500 / 600 = 2, and 20 * log10(2) gives 6 dB; quiet input (below 600) counts as 0 dB.
			int db=(int) (20*Math.log10(Math.max(1, mediaRecorder.getMaxAmplitude()/VOLUMEBASE)));
   
			call.OnVolume(db);
		}
	}

	TimerTask task = new TimerTask()
	{
		@Override
		public void run()
		{
			if (!bStoped && mediaRecorder != null)
			{
				mHandler.post(new Runnable()
				{

					@Override
					public void run()
					{
						upState();
					}
				});

			}

		}

	};
}
