/*
 * Lists PodcastAudio items and gives each row a play/stop button that drives the single
 * PlayerPodcast held in AudioControll. Each player created here gets this adapter as its state
 * listener, so onPlayerStateChanged stores the new state and calls notifyDataSetChanged, which
 * makes getView redraw the rows. Only the row whose podcast equals the current player's podcast
 * shows that state; the rest show the play icon.
 */
package com.beldavel.radiosociedade.podcastsaudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.home.playeraudio.AudioControll;
import com.beldavel.radiosociedade.home.playeraudio.PlayerStatus;
import com.beldavel.radiosociedade.model.PodcastAudio;
import com.beldavel.radiosociedade.util.ImageLoader.ImageLoader;
import com.beldavel.radiosociedade.util.Util;

import java.util.List;

public class PodcastAudioAdapter extends BaseAdapter implements OnPlayerStateChanged.OnPlayerStateChangedListener{

	private List<PodcastAudio> itens;
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Last state reported by the player; it starts at 0, which updateBtnPlayStop leaves unhandled.
	 */
	private int playerState;
	private ImageLoader imageLoader;
	
	public PodcastAudioAdapter(List<PodcastAudio> itens, Context context) {
		this.itens = itens;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public Object getItem(int position) {
		return itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A new row is inflated only when there is no recycled view to reuse.
		if(convertView == null){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item_podcast_audio, null);
		}
		final PodcastAudio podcast = (PodcastAudio) getItem(position);
		
		TextView textData = (TextView)vi.findViewById(R.id.dataItemPodcastAudio);
		if(podcast.getData() != null){
			textData.setText(Util.dateToStr(podcast.getData()));
		} else {
			textData.setText("--");
		}
		TextView textTitulo = (TextView)vi.findViewById(R.id.tituloItemPodcastAudio);
		textTitulo.setText(podcast.getTitulo());
		
		TextView textEditoria = (TextView)vi.findViewById(R.id.editoriaPodcastAudio);
		if(podcast.getEditoria() != null && podcast.getEditoria().getNome() != null && podcast.getEditoria().getNome().length() > 0){
			textEditoria.setText(podcast.getEditoria().getNome());
		} else {
			textEditoria.setText("--");
		}
		
		final ProgressBar spinner = (ProgressBar)vi.findViewById(R.id.spinerPodcastAudio);
		// Hidden first so a recycled row does not keep a spinner; only updateBtnPlayStop shows it
		// again.
		spinner.setVisibility(View.INVISIBLE);
		final ImageButton btnPlayStop = (ImageButton)vi.findViewById(R.id.btnPlayStopPodcastAudio);
		btnPlayStop.setOnTouchListener(Util.imgPress());
		// Clicking the current player's podcast passes autoPlay false, another podcast passes
		// true; with no player at all playPodcast starts playback anyway.
		btnPlayStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AudioControll.getPlayerPodcast() != null){
					if(podcast.equals(AudioControll.getPlayerPodcast().getPodcast())){
						playPodcast(podcast, false);
					}else{
						playPodcast(podcast, true);
					}
				} else{
					playPodcast(podcast, false);
				}
			}
		});
		
		//Verificando se o PlayerPodcast existe
		if(AudioControll.getPlayerPodcast() != null){
			
			//Comparando se e o mesmo Podcast para atualizar o botao de controle do PlayerPodcast
			if(podcast.equals(AudioControll.getPlayerPodcast().getPodcast())){
				// The shared playerState belongs to the current player, so it is applied only to
				// that podcast's row.
				updateBtnPlayStop(spinner, btnPlayStop);
			}else{
				spinner.setVisibility(View.INVISIBLE);
				btnPlayStop.setImageResource(R.drawable.btn_play_podcast);
			}
		}
		
		return vi;
	}
	
	/**
	 * Metodo utilizado para controlar o PlayerPodcast
	 */
	private void playPodcast(PodcastAudio podcast, boolean autoPlay){
		// Every branch stops the old player and installs a new one for the clicked podcast;
		// autoPlay decides whether it starts. From any state other than PLAYING or WAITING
		// autoPlay is forced to true, so a paused or idle podcast always restarts. Examples:
		// clicking the row that is playing or loading passes false and just stops it; clicking
		// another row while one plays passes true and switches. The old player's stop() reports
		// IDLE, which redraws the list.
		if(AudioControll.getPlayerPodcast() != null){
			if(AudioControll.getPlayerPodcast().getPlayerState() != PlayerStatus.PLAYING){
				autoPlay = (AudioControll.getPlayerPodcast().getPlayerState() == PlayerStatus.WAITING)? autoPlay : true;
				AudioControll.getPlayerPodcast().stop();
				AudioControll.setPlayerPodcast(new PlayerPodcast(context, podcast, this));
				if(autoPlay){
					AudioControll.getPlayerPodcast().play();
				}
			} else {
				AudioControll.getPlayerPodcast().stop();
				AudioControll.setPlayerPodcast(new PlayerPodcast(context, podcast, this));
				if(autoPlay){
					AudioControll.getPlayerPodcast().play();
				}
			}
		} else{
			AudioControll.setPlayerPodcast(new PlayerPodcast(context, podcast, this));
			AudioControll.getPlayerPodcast().play();
		}
	}
	
	
	/**
	 * PLAYING shows the stop icon, WAITING a blank button with the spinner, PAUSED and IDLE the
	 * play icon.
	 */
	private void updateBtnPlayStop(final ProgressBar spinner, final ImageButton btnPlayStop) {
		// Switches on the adapter's stored state, not on the row's own podcast, so callers must
		// pass only the current player's row.
		switch (playerState) {
		case PlayerStatus.PLAYING:
			btnPlayStop.setImageResource(R.drawable.btn_stop_podcast);
			spinner.setVisibility(View.INVISIBLE);
			break;
		case PlayerStatus.WAITING:
			btnPlayStop.setImageResource(R.drawable.clear_button);
			spinner.setVisibility(View.VISIBLE);
			break;
		case PlayerStatus.PAUSED:
			btnPlayStop.setImageResource(R.drawable.btn_play_podcast);
			spinner.setVisibility(View.INVISIBLE);
			break;
		case PlayerStatus.IDLE:
			btnPlayStop.setImageResource(R.drawable.btn_play_podcast);
			spinner.setVisibility(View.INVISIBLE);
			break;
		default: break;
		}
	}
	
	@Override
	public void onPlayerStateChanged(int playerStatus) {
		// Redraws every visible row so the matching row picks up the new state.
		this.playerState = playerStatus;
		notifyDataSetChanged();
	}
}
