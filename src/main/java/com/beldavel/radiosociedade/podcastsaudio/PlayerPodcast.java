package com.beldavel.radiosociedade.podcastsaudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.beldavel.radiosociedade.home.playeraudio.AudioControll;
import com.beldavel.radiosociedade.home.playeraudio.PlayerStatus;
import com.beldavel.radiosociedade.model.PodcastAudio;

/**
 * Plays one podcast's audio URL and forwards each state change to the listener given at
 * construction.
 */
public class PlayerPodcast extends PlayerStatus implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener{
	
	private MediaPlayer mPlayer;
	private Context context;
	// Estados: 1 tocando, 2 carregando, 3 pausado, 4 parado/erro
	private int playerState;
	private View viewRoot;
	private ProgressBar spinner;
	private ImageButton btnPlayStop;
	private PodcastAudio podcast;
	private OnPlayerStateChanged.OnPlayerStateChangedListener playerStateChangedListener;

	public PlayerPodcast() { }
	public PlayerPodcast(Context context, PodcastAudio podcast, OnPlayerStateChanged.OnPlayerStateChangedListener playerStateChangedListener){
		this.context = context;
		this.playerStateChangedListener = playerStateChangedListener;
		this.podcast = podcast;
	}
	
	/**
	 * Only the four PlayerStatus states reach the listener; the initial 0 is dropped. The
	 * no-argument constructor leaves the listener null.
	 */
	public void updateUI(){
		switch (playerState) {
		case PLAYING: playerStateChangedListener.onPlayerStateChanged(PLAYING); break;
		case WAITING: playerStateChangedListener.onPlayerStateChanged(WAITING); break;
		case PAUSED: playerStateChangedListener.onPlayerStateChanged(PAUSED); break;
		case IDLE: playerStateChangedListener.onPlayerStateChanged(IDLE); break;
		default: break;
		}
	}
	
	/**
	 * Loading counts as active, so a tap while buffering stops instead of starting again.
	 */
	public void playStop(){
		if (playerState == PLAYING || playerState == WAITING) {
			stop();
		} else {
			play();
		}
	}
	
	
	public void play(){
		
		try {
			// Stops the live stream player and the shared podcast player first, so only one audio
			// source plays at a time.
			if(AudioControll.getPlayer() != null){
				AudioControll.getPlayer().stop();
			}
			if(AudioControll.getPlayerPodcast() != null){
				AudioControll.getPlayerPodcast().stop();
			}
			if(mPlayer == null){
				mPlayer = new MediaPlayer();
			}
			if (mPlayer.isPlaying() || playerState == WAITING) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = new MediaPlayer();
			}
		
			mPlayer.setDataSource(context, Uri.parse(podcast.getUrlAudio()));
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setOnInfoListener(this);
			mPlayer.setOnErrorListener(this);
			
			// WAITING is published before preparation starts, so the row shows its spinner while
			// loading.
			playerState = WAITING;
			updateUI();
			
			// prepareAsync returns at once; onPrepared later starts playback and sets PLAYING.
			final MediaPlayer preparando = mPlayer;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A stop() that comes first has already released this player.
					try {
						preparando.prepareAsync();
					} catch (IllegalStateException e) {
						// Stopped before it was prepared.
					}
				}
			}).start();
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any setup failure frees the player and reports IDLE.
			mPlayer.release();
			mPlayer = null;
			playerState = IDLE;
			updateUI();
		}
	}

	public void stop(){
		if(mPlayer != null){
			// A playing, loading or paused player is stopped and freed, so the next play() starts
			// on a new MediaPlayer.
			if(playerState == PLAYING || playerState == WAITING || playerState == PAUSED){
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
			playerState = IDLE;
			updateUI();
		}
	}
	
	public void pause(){
		if(mPlayer != null && mPlayer.isPlaying()){
			mPlayer.pause();
			playerState = PAUSED;
			updateUI();
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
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
		Log.e("Buffer", percent + " %");
		// Only a started player takes its state from buffering: while preparing or paused it keeps
		// the state it has. Then 0 percent shows as loading; any other percentage shows as playing.
		if(!mp.isPlaying()){
			return;
		}
		if(percent == 0){
			playerState = WAITING;
			updateUI();
		} else {
			playerState = PLAYING;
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
	
	public void initPlayer(){
	}
	
	public PodcastAudio getPodcast() {
		return podcast;
	}
	public void setPodcast(PodcastAudio podcast) {
		this.podcast = podcast;
	}
	
	public int getPlayerState() {
		return playerState;
	}
	
	public void setPlayerState(int playerState) {
		this.playerState = playerState;
	}
	
}
