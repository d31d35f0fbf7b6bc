/*
 * Plays one radio station's stream through an Android MediaPlayer and keeps the home screen's
 * play/stop button, spinner, "No ar" label and volume bar in step with it. initPlayer runs first
 * in each constructor because it finds the views that atualizaDadosEmissora and updateUI write to.
 * playerState holds a PlayerStatus value; play, stop, pause and the MediaPlayer callbacks set it,
 * and each change is followed by updateUI. The live programme title is requested and then
 * re-requested on a timer. The volume bar follows the music stream through a settings observer.
 */
package com.beldavel.radiosociedade.home.playeraudio;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.configuracoes.Configuracoes;
import com.beldavel.radiosociedade.home.HomeController;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.programacao.model.RespostaProgramaAovivo;
import com.beldavel.radiosociedade.programacao.service.ProgramacaoService;
import com.beldavel.radiosociedade.restservice.util.Service;
import com.beldavel.radiosociedade.util.Util;

public class Player extends PlayerStatus implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

	private MediaPlayer mPlayer;
	/**
	 * Starts at 0, which matches no PlayerStatus constant: updateUI changes nothing for it, and
	 * playStop treats it as stopped, so the first tap plays.
	 */
	private int playerState;
	private Emissora emissora;
	private Context context;
	private ImageButton btnPlayStop;
	private ProgressBar spinner;
    private TextView noAr_emissora;
    private SeekBar volumeBar;
    private VolumeObserver volumeObserver;
	
	public Player(Context context) {
		this.context = context;
		initPlayer();
		initVolumeControl();
		atualizaDadosEmissora();
	}
	
	/**
	 * Only this constructor sets a station; with the other one atualizaDadosEmissora does nothing
	 * until setEmissora is called.
	 */
	public Player(Context context, Emissora emissora) {
		this.context = context;
		this.emissora = emissora;
		initPlayer();
		initVolumeControl();
		atualizaDadosEmissora();
	}
	
	/**
	 * WAITING shows the spinner over a clear image, PLAYING shows the stop image, and PAUSED and
	 * IDLE show the play image; any other value leaves the views alone.
	 */
	private void updateUI() {
		
		switch (playerState) {
		case Player.PLAYING:
		{
			btnPlayStop.setImageResource(R.drawable.btn_stop_radio);
			spinner.setVisibility(View.GONE);
			break;
		}
		case Player.WAITING:
		{
			btnPlayStop.setImageResource(R.drawable.clear_button);
			spinner.setVisibility(View.VISIBLE);
			break;
		}
		case Player.PAUSED:
		{
			btnPlayStop.setImageResource(R.drawable.btn_play_radio);
			spinner.setVisibility(View.GONE);
			break;
		}
		case Player.IDLE:
		{
			btnPlayStop.setImageResource(R.drawable.btn_play_radio);
			spinner.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
		
	}
	
	/**
	 * A player that is playing or still buffering is stopped; PAUSED, IDLE or the initial 0 go to
	 * play().
	 */
	private void playStop() {
		
		if(playerState == Player.PLAYING || playerState == Player.WAITING) {
			stop();
		} else {
			play();
		}
		
	}
	
	public void play() {
		try {
			
			Log.e("Play", emissora.getUrlStreamingAndroid());
			
			if(mPlayer == null) {
				mPlayer = new MediaPlayer();
			}
			
			// A player that is running or still preparing is stopped and replaced, because
			// MediaPlayer accepts setDataSource only in its idle state.
			if(mPlayer.isPlaying() || playerState == Player.WAITING) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = new MediaPlayer();
			}
			
			mPlayer.setDataSource(context, Uri.parse(emissora.getUrlStreamingAndroid()));
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setOnInfoListener(this);
			mPlayer.setOnErrorListener(this);
			playerState = Player.WAITING;
			updateUI();
			
			// Captured so the thread prepares the player configured here, even if mPlayer has been
			// replaced or cleared by the time the thread runs.
			final MediaPlayer preparando = mPlayer;
	        new Thread(new Runnable() {
	            public void run()
	            {
	                // Preparation ends in onPrepared, which starts playback. A stop() that comes first
	                // has already released this player, and then there is nothing to prepare.
	                try {
	                    preparando.prepareAsync();
	                } catch (IllegalStateException e) {
	                    // Stopped before it was prepared.
	                }
	            }
	        }).start();
	        
		} catch (Exception e) {
			e.printStackTrace();
			mPlayer = null;
			playerState = Player.IDLE;
			updateUI();
		}
	}
	
	/**
	 * A PLAYING, WAITING or PAUSED player is released, so the next play() starts on a new one. With
	 * no player, even the UI is left as it is.
	 */
	public void stop() {
		if(mPlayer != null) {
			if(playerState == Player.PLAYING || playerState == Player.WAITING || playerState == Player.PAUSED) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
			playerState = Player.IDLE;
			updateUI();
		}
	}
	
	/**
	 * Acts only while audio is actually playing, and it keeps the MediaPlayer, unlike stop(),
	 * which releases it.
	 */
	public void pause() {
		if(mPlayer != null) {
			if(mPlayer.isPlaying()) {
				mPlayer.pause();
				playerState = Player.PAUSED;
				updateUI();
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPlayer.start();
		playerState = PLAYING;
		updateUI();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		mPlayer.release();
		mPlayer = null;
		playerState = IDLE;
		updateUI();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Below 9 percent the state drops back to WAITING and the spinner shows; from 9 up it is
		// PLAYING. So 5 shows the spinner and 40 shows the stop image.
		Log.e("Buffer", percent + " %");
		if(percent < 9) {
			playerState = Player.WAITING;
			updateUI();
		} else {
			playerState = Player.PLAYING;
			updateUI();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mPlayer.release();
		mPlayer = null;
		playerState = IDLE;
		updateUI();
		return false;
	}
	
	
	/**
	 * Each call starts its own chain of timed requests; with no station, nothing is shown or
	 * requested.
	 */
	public void atualizaDadosEmissora() {
		if(emissora != null) {
			noAr_emissora.setText("No ar: " + emissora.getNome());
			requestProgramacaoAovivo();
		}
	}
	
	private void timerProgramacaoAovivo() {
		// Waits five minutes before asking for the live programme again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				requestProgramacaoAovivo();
			}
		}, Configuracoes.DELAY_UPDATE_PROGRAMA_AOVIVO);
	}
	
    private void requestProgramacaoAovivo() {
    	
		final ProgramacaoService programacaoService = new ProgramacaoService(new Handler());
		// Both callbacks end by scheduling the next request. The label keeps refreshing, and it
		// uses whatever station the field holds at that moment.
		programacaoService.recuperarAovivo(emissora.getId(), new Service.ServiceListener() {
			
			@Override
			public void onSucess(Object response) {
				
				if(response instanceof RespostaProgramaAovivo) {
					RespostaProgramaAovivo aovivo = (RespostaProgramaAovivo)response;
					// A null or empty title, or a response of another type, falls back to the
					// station name.
					if(aovivo.getTitulo() != null && aovivo.getTitulo().length() > 0) {
						noAr_emissora.setText("No ar: " + aovivo.getTitulo());
					} else {
						noAr_emissora.setText("No ar: " + emissora.getNome());
					}
				} else {
					noAr_emissora.setText("No ar: " + emissora.getNome());
				}
				
				timerProgramacaoAovivo();
			}
			
			@Override
			public void onConnectionError() {
				noAr_emissora.setText("No ar: " + emissora.getNome());
				timerProgramacaoAovivo();
			}
		});
		
    }
	
	private class VolumeObserver extends ContentObserver {

		public VolumeObserver(Handler handler) {
			super(handler);
		}
		
		/**
		 * Both onChange forms lead to updateVolumeBar, so the bar refreshes whichever form the
		 * platform calls.
		 */
		@Override
		public void onChange(boolean selfChange) {
			onChange(selfChange, null);
		}
		
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			updateVolumeBar();
		}
		
	}
	
	private void initVolumeControl() {
		volumeObserver = new VolumeObserver(new Handler());
		// The observer is registered for all of Settings.System with descendants, so any system
		// setting change refreshes the bar, not only a volume change.
		context.getApplicationContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true,
				volumeObserver);
	}
	
	/**
	 * With a music-stream maximum of 15 and a current level of 7, the bar ends at 7 of 15.
	 */
	public synchronized void updateVolumeBar() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_MUSIC;
		int curVolume = audio.getStreamVolume(streamType);
		int maxVolume = audio.getStreamMaxVolume(streamType);
		volumeBar.setProgress(curVolume);
		volumeBar.setMax(maxVolume);
	}
	
	private void initPlayer() {
		
		// The cast requires context to be a HomeController; any other Context throws
		// ClassCastException here.
		btnPlayStop = (ImageButton) ((HomeController)context).findViewById(R.id.btnPlayStopEmissora);
		Util.onClickShadow(btnPlayStop);
		btnPlayStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playStop();
			}
		});
		spinner = (ProgressBar) ((HomeController)context).findViewById(R.id.spinnerPlayerEmissora);
		spinner.setVisibility(View.GONE);
		noAr_emissora = (TextView) ((HomeController)context).findViewById(R.id.textNoArEmissora);
		
		volumeBar = (SeekBar) ((HomeController)context).findViewById(R.id.volumeBar);
		volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// fromUser is not checked, so the setProgress in updateVolumeBar also writes the
				// same level back to the stream; flag 0 sets the volume without showing the system
				// volume panel.
				AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				int streamType = AudioManager.STREAM_MUSIC;
				audio.setStreamVolume(streamType, progress, 0);
			}
		});
		
	}
	
	public Emissora getEmissora() {
		return emissora;
	}

	/**
	 * Only swaps the station: the label changes on the next poll or atualizaDadosEmissora call,
	 * and the new URL is used on the next play().
	 */
	public void setEmissora(Emissora emissora) {
		this.emissora = emissora;
	}
	
}
