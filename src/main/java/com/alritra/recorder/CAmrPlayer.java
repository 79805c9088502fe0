package com.alritra.recorder;

import android.media.MediaPlayer;

import com.alritra.game.tools.CValid;

import java.io.File;

/**
 * Plays one voice clip file; the player releases itself when the clip ends.
 */
public class CAmrPlayer
{
	MediaPlayer player;

	public PlayErrCode Play(String file)
	{
		if (!CValid.IsValidString(file) || !new File(file).exists())
		{
			return PlayErrCode.FILE_NOT_FOUND;
		}

		player = new MediaPlayer();
		try
		{
			player.setDataSource(file);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					mp.release();
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e)
		{
			e.printStackTrace();
			player.release();
			return PlayErrCode.PLAY_PREPARE_ERROR;
		}

		return PlayErrCode.NO_ERROR;
	}
}
