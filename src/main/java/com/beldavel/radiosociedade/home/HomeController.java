/*
 * Runs the home screen: it plays a radio station through a player kept in AudioControll, lists
 * news from NoticiaService, and offers site, call, contact, WhatsApp and side-menu actions for the
 * selected station. onCreate sets up the views and the sliding menu, creates the player, and
 * selects the first row of the Emissora table without playing it. It then requests the news. A
 * station passed in the "emissora" extra replaces that choice and starts playing at once. The
 * emissora field holds the last selected station and every station action reads it. onDestroy
 * stops the player and clears it.
 */
package com.beldavel.radiosociedade.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.contato.ContatoController;
import com.beldavel.radiosociedade.db.SQLiteHelper;
import com.beldavel.radiosociedade.home.playeraudio.AudioControll;
import com.beldavel.radiosociedade.home.playeraudio.Player;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.model.Noticia;
import com.beldavel.radiosociedade.noticias.DetalhesNoticiaController;
import com.beldavel.radiosociedade.noticias.NoticiasAdapter;
import com.beldavel.radiosociedade.noticias.NoticiasController;
import com.beldavel.radiosociedade.noticias.model.RespostaNoticias;
import com.beldavel.radiosociedade.noticias.service.NoticiaService;
import com.beldavel.radiosociedade.podcastsaudio.PodcastsAudioController;
import com.beldavel.radiosociedade.programacao.ProgramacaoController;
import com.beldavel.radiosociedade.restservice.model.MensagemResposta;
import com.beldavel.radiosociedade.restservice.util.Service;
import com.beldavel.radiosociedade.sobre.SobreController;
import com.beldavel.radiosociedade.streamingvideo.StreamingVideoController;
import com.beldavel.radiosociedade.util.Util;
import com.beldavel.radiosociedade.webcontroller.WebController;

import java.sql.SQLException;
import java.util.List;

public class HomeController extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * Built by initMenuLateral. abreMenu and the menu's radio button open and close it.
     */
    private SlidingMenu menu;
    /**
     * Station currently in use. It stays null when the table is empty and no extra was passed, and
     * every action below checks for that.
     */
    private Emissora emissora;
    private ImageButton btnAM;
    private ImageButton btnFM;
    private ImageButton btnRefresh;

    private ListView list;
    /**
     * The list last received from the service. The adapter is built from this same list, so row
     * positions index into it directly. It is null until a successful response arrives.
     */
    private List<Noticia> noticias;

    private ProgressBar progress;
    /**
     * Starts as GONE and only showHideFrameContato changes it.
     */
    private RelativeLayout frameContato;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_controller_activity);

        // This must run first, because updateBtnEmissora and carregaNoticiasHome use btnAM, btnFM,
        // progress and btnRefresh. The player must exist before initRadioAM, since trocarRadio
        // does nothing without one.
        initComponentes();
        initPlayer();
        // false loads the default station into the player without starting playback.
        initRadioAM(false);
        carregaNoticiasHome(null);

        if(getIntent().hasExtra("emissora")) {
            Emissora novaEmissora = (Emissora) getIntent().getSerializableExtra("emissora");
            // At this point emissora still holds the first table row from initRadioAM, which the
            // comparison below relies on.
            trocarRadio(novaEmissora, true);
            // Any station other than the first one in the table is shown as FM, as is any station
            // while the table is empty.
            if(novaEmissora.equals(emissora)) {
                updateBtnEmissora(true);
            } else {
                updateBtnEmissora(false);
            }
            // This is assigned only after the comparison, because the comparison needs the
            // previous value.
            emissora = novaEmissora;
        }
    }

    public void onResume() {
        super.onResume();
        // The player is null after onDestroy has cleared it.
        if(AudioControll.getPlayer() != null) {
            AudioControll.getPlayer().updateVolumeBar();
        }
    }

    protected void onDestroy() {
        if(AudioControll.getPlayer() != null) {
            AudioControll.getPlayer().stop();
            // Clearing the shared holder makes later getPlayer() checks, in trocarRadio and
            // onResume, skip the player.
            AudioControll.setPlayer(null);
        }
        super.onDestroy();
    }

    public void radioSociedadeAM(View v) {
        // true, so a button press switches the station and plays it immediately.
        initRadioAM(true);
    }

    public void radioSociedadeFM(View v) {
        initRadioFM(true);
    }

    /**
     * Iniciar objeto de player de audio
     */
    private void initPlayer() {
        // This sets the player that trocarRadio, onResume and onDestroy read through
        // AudioControll.
        AudioControll.setPlayer(new Player(this));
    }

    /**
     * Inicializar player para reproduzir radio am
     */
    private void initRadioAM(boolean autoPlay) {
        try {
            Dao<Emissora, Integer> dao = SQLiteHelper.getDatabase(this).getDao(Emissora.class);
            List<Emissora> emissoras = dao.queryForAll();
            // With an empty table nothing changes: emissora and the button images keep their
            // previous state.
            if(!emissoras.isEmpty()) {
                trocarRadio(emissoras.get(0), autoPlay);
                emissora = emissoras.get(0);
                updateBtnEmissora(true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inicializar player para reproduzir radio fm
     */
    private void initRadioFM(boolean autoPlay) {
        try {
            Dao<Emissora, Integer> dao = SQLiteHelper.getDatabase(this).getDao(Emissora.class);
            List<Emissora> emissoras = dao.queryForAll();
            // FM is selected only when the table has exactly two rows. With one or three stations
            // the press does nothing, and row 1 is taken as FM.
            if(!emissoras.isEmpty() && emissoras.size() == 2) {
                trocarRadio(emissoras.get(1), autoPlay);
                emissora = emissoras.get(1);
                updateBtnEmissora(false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void trocarRadio(Emissora emissora, boolean autoPlay) {
        if(AudioControll.getPlayer() != null) {
            // The new station's data is loaded first. The old stream is always stopped, and play
            // starts only when autoPlay is true.
            AudioControll.getPlayer().setEmissora(emissora);
            AudioControll.getPlayer().atualizaDadosEmissora();
            AudioControll.getPlayer().stop();
            if(autoPlay) {
                AudioControll.getPlayer().play();
            }
        }
    }

    /**
     * true shows AM as selected and FM as plain; false does the reverse.
     */
    private void updateBtnEmissora(boolean isAm) {
        if(isAm) {
            btnAM.setImageResource(R.drawable.btn_sociedade_am_selected);
            btnFM.setImageResource(R.drawable.btn_sociedade_fm);
        } else {
            btnAM.setImageResource(R.drawable.btn_sociedade_am);
            btnFM.setImageResource(R.drawable.btn_sociedade_fm_selected);
        }
    }

    public void carregaNoticiasHome(View v) {
        // The spinner shows and the refresh button hides while the request runs. Each callback
        // branch hides the spinner again.
        progress.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.INVISIBLE);

        // new Handler() binds to the looper of the calling thread, which is the UI thread when
        // this is called from onCreate.
        NoticiaService noticiaService = new NoticiaService(new Handler());
        noticiaService.recuperarCache(new Service.ServiceListener() {
            @Override
            public void onSucess(Object response) {
                progress.setVisibility(View.INVISIBLE);

                // A response of any other type only hides the spinner, so the refresh button stays
                // hidden.
                if(response instanceof RespostaNoticias) {
                    btnRefresh.setVisibility(View.INVISIBLE);
                    RespostaNoticias res = ((RespostaNoticias) response);
                    noticias = res.getNoticias();
                    refreshListView();
                } else if (response instanceof MensagemResposta) {
                    MensagemResposta msg = ((MensagemResposta) response);
                    Toast.makeText(HomeController.this, msg.getMensagem(), Toast.LENGTH_LONG).show();
                    btnRefresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onConnectionError() {
                progress.setVisibility(View.INVISIBLE);
                btnRefresh.setVisibility(View.VISIBLE);
                Toast.makeText(HomeController.this, "Não foi possível recuperar as notícias no momento", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void refreshListView() {
        // A null list keeps the previous adapter. An empty list still replaces the adapter, so the
        // list clears, and the refresh button appears.
        if(noticias != null) {
            if(noticias.isEmpty()) {
                btnRefresh.setVisibility(View.VISIBLE);
            }
            NoticiasAdapter adapter = new NoticiasAdapter(noticias, true, this);
            list.setAdapter(adapter);
            list.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as an index into noticias, which stays valid because the adapter was
        // built from this list.
        Noticia noticia = noticias.get(position);
        // A non-empty link opens in the in-app WebController. Otherwise the whole Noticia goes to
        // the detail screen.
        if(noticia.getLink() != null && noticia.getLink().length() > 0) {
            Intent i = new Intent(HomeController.this, WebController.class);
            i.putExtra("header", "Notícia");
            i.putExtra("url", noticia.getLink());
            startActivity(i);
        } else {
            Intent i = new Intent(this, DetalhesNoticiaController.class);
            i.putExtra("noticia", noticia);
            startActivity(i);
        }
    }

    public void showHideFrameContato(View v) {
        // Only GONE counts as hidden here, so a frame that is INVISIBLE would become GONE.
        if(frameContato.getVisibility() == View.GONE) {
            frameContato.setVisibility(View.VISIBLE);
        } else {
            frameContato.setVisibility(View.GONE);
        }
    }

    public void abreSiteEmissora(View v) {
        // The site must be non-null, non-empty and not the literal text "null". A failure is
        // logged and the user sees an alert.
        if( emissora != null && emissora.getSite() != null && emissora.getSite().length() > 0 && !emissora.getSite().equals("null")) {
            Intent i = new Intent(HomeController.this, WebController.class);
            i.putExtra("header", "Site");
            i.putExtra("url", emissora.getSite());
            startActivity(i);
        } else {
            Log.e("Home", "Emissora com Site null");
            Util.alerta("Alerta!", "Ops, tente novamente em alguns instantes.", this);
        }
    }

    public void ligar(View v) {
        // The phone number must pass the same three checks as the site.
        if(emissora != null && emissora.getTelefone() != null && emissora.getTelefone().length() > 0 && !emissora.getTelefone().equals("null")) {
            Util.ligar(emissora.getTelefone(), this);
        } else {
            Util.alerta("Alerta!", "Ops, tente novamente em alguns instantes.", this);
        }
    }

    public void contato(View v) {
        // An id above zero is the only check before the station is passed to the contact screen.
        if( emissora != null && emissora.getId() > 0) {
            Intent i = new Intent(HomeController.this, ContatoController.class);
            i.putExtra("emissora", emissora);
            startActivity(i);
        } else {
            Util.alerta("Alerta!", "Ops, tente novamente em alguns instantes.", this);
        }
    }

    public void whatsapp(View v) {
        // The number only decides whether sharing runs. The intent carries fixed text and is
        // addressed to the WhatsApp package.
        if(emissora != null && emissora.getWhatsapp() != null && emissora.getWhatsapp().length() > 0 && !emissora.getWhatsapp().equals("null")) {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\nEnviado via aplicativo Android");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                startActivity(sendIntent);
            } catch(Exception e) {
                e.printStackTrace();
                Util.alerta("Alerta!", "Para utilizar este recurso, você precisa ter o aplicativo do Whatsapp instalado.", this);
            }
        } else {
            Util.alerta("Alerta!", "Ops, tente novamente em alguns instantes.", this);
        }
    }

    /**
     * Inicializar componentes da interface gráfica
     */
    private void initComponentes() {
        //Botao de acessar o menu
        ImageButton btnMenu = (ImageButton) findViewById(R.id.btnMenu);
        // Util.imgPress() supplies the pressed-state touch feedback for the menu button.
        btnMenu.setOnTouchListener(Util.imgPress());
        //Inicializar menu
        initMenuLateral();
        //Radio am
        btnAM = (ImageButton) findViewById(R.id.btnAM);
        Util.onClickShadow(btnAM);
        //Radio fm
        btnFM = (ImageButton) findViewById(R.id.btnFM);
        Util.onClickShadow(btnFM);

        btnRefresh = (ImageButton) findViewById(R.id.btnRefreshNoticiasHome);
        // Both the refresh button and the spinner start hidden, and carregaNoticiasHome shows
        // whichever one applies.
        btnRefresh.setVisibility(View.INVISIBLE);
        Util.onClickShadow(btnRefresh);

        progress = (ProgressBar) findViewById(R.id.progressNoticiasHome);
        progress.setVisibility(View.INVISIBLE);

        list = (ListView) findViewById(R.id.listNoticiasHome);

        ImageButton btnContato = (ImageButton) findViewById(R.id.btnContato);
        Util.onClickShadow(btnContato);

        frameContato = (RelativeLayout) findViewById(R.id.frameContato);
        frameContato.setVisibility(View.GONE);
    }

    public void abreMenu(View v) {
        menu.toggle();
    }

    /**
     * Inicializar menu lateral
     */
    private void initMenuLateral() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        // With margin touch mode, a swipe opens the menu only when it starts near the screen edge.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // The menu layout must be set before the menu.findViewById calls below, because those
        // buttons exist only in it.
        menu.setMenu(R.layout.menu_controller_activity);
        menu.setSlidingEnabled(true);
        //Tela de radios
        ImageButton btnRadioMenu = (ImageButton) menu.findViewById(R.id.btnRadioMenu);
        btnRadioMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is already the radio screen, so the button only closes the menu.
                menu.toggle();
            }
        });
        //Ao vivo
        ImageButton btnStudioAovivoMenu = (ImageButton)menu.findViewById(R.id.btnStudioAovivoMenu);
        btnStudioAovivoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video URL is checked only for null and empty, not for the "null" text used
                // elsewhere.
                if(emissora != null && emissora.getUrlStreamingVideo() != null && emissora.getUrlStreamingVideo().length() > 0) {
                    Intent i = new Intent(HomeController.this, StreamingVideoController.class);
                    i.putExtra("url", emissora.getUrlStreamingVideo());
                    // CLEAR_TOP reuses an instance already in the task and finishes the activities
                    // above it, instead of stacking a duplicate.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Toast.makeText(HomeController.this, "Streaming indiponível no momento", Toast.LENGTH_LONG).show();
                }
            }
        });
        //Notícias do site
        ImageButton btnNoticiasMenu = (ImageButton)menu.findViewById(R.id.btnNoticiasMenu);
        btnNoticiasMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeController.this, NoticiasController.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        //Podcasts de audio
        ImageButton btnPodcastsAudioMenu = (ImageButton)menu.findViewById(R.id.btnPodcastsAudioMenu);
        btnPodcastsAudioMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeController.this, PodcastsAudioController.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        //Programacao
        ImageButton btnProgramacaoMenu = (ImageButton)menu.findViewById(R.id.btnProgramacaoMenu);
        btnProgramacaoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeController.this, ProgramacaoController.class);
                // This passes the current station, which is null if none has been selected.
                i.putExtra("emissora", emissora);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        //Sobre
        ImageButton btnSobreMenu = (ImageButton)menu.findViewById(R.id.btnSobreMenu);
        btnSobreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeController.this, SobreController.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

}
