/*
 * Shows an empty-state panel for the bond list, switching which buttons, texts and image are
 * visible according to a numeric view type. The constructor inflates the layout into this
 * ConstraintLayout, binds the child views through ButterKnife and applies type 0. Each setViewType
 * call rewrites visibility and content for the bound children, so it fully replaces the previous
 * state. Callers attach click listeners through the setClick methods and supply free text through
 * setDescription. setViewType reads that text only for type 1 and the default case.
 */
package sybevel.posteapp.appbpol.ui.view.bfp;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * Custom view per la lista di buoni vuota
 */

public class BfpEmptyCustomView extends ConstraintLayout {

	/**
	 * These fields stay null until ButterKnife.bind runs in init, so no method may touch them
	 * before then.
	 */
	@BindView(R.id.bt_home_fuori_orario)
	CustomDrawMeButton mBtHomeBuoniFuoriServizio;
	@BindView(R.id.bt_home_buoni)
	CustomDrawMeButton mBtHomeBuoni;
	@BindView(R.id.bt_sottoscrivi)
	CustomDrawMeButton mBtSottoScrivi;
	@BindView(R.id.bt_contattaci)
	CustomDrawMeButton mBtContattaci;
	@BindView(R.id.tv_buoni)
	CustomTextView mTvBuoni;
	@BindView(R.id.tv_sub_buoni)
	CustomTextView mTvSubBuoni;
	@BindView(R.id.tv_header_no_buoni)
	CustomTextView mTvHeaderNoBuoni;
	@BindView(R.id.image)
	ImageView mImage;
	@BindView(R.id.tv_orari)
	CustomTextView mTvOrari;
	@BindView(R.id.tv_orari_desc)
	CustomTextView mTvOrariDesc;

	public BfpEmptyCustomView(Context context) {
		// Passes null attrs so both constructors share one init path with no XML attributes
		// applied.
		this(context, null);
	}

	public BfpEmptyCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();

	}

	private void init() {

		// Inflation must come first, because binding looks the children up by ID inside this view
		// and setViewType would otherwise act on null fields.
		inflate(getContext(), R.layout.bfp_lista_empty_view, this);
		// The returned Unbinder is not kept, so the bound fields stay set for the whole life of
		// the view.
		ButterKnife.bind(this);

		// Applies the standard state at construction, replacing whatever visibilities the layout
		// file declares.
		setViewType(0);

	}

	private int viewType = 0;

	/**
	 * Every branch sets the visibility of all ten bound views, so the result depends only on the
	 * type and the current description, not on earlier calls. Types 0, 1, 2 and 4 have their own
	 * branch. Any other value, 3 for example, falls to the default "servizio non disponibile"
	 * state.
	 */
	public void setViewType(int type) {

		viewType = type;

		switch (viewType) {
			case 0: // standard
				mBtHomeBuoni.setVisibility(View.VISIBLE);
				mBtSottoScrivi.setVisibility(View.VISIBLE);
				mBtContattaci.setVisibility(View.GONE);
				mBtHomeBuoniFuoriServizio.setVisibility(View.GONE);
				mTvBuoni.setVisibility(View.VISIBLE);
				mTvSubBuoni.setVisibility(View.VISIBLE);
				mTvSubBuoni.setText(R.string.bfp_buona_occasione);
				mTvHeaderNoBuoni.setVisibility(View.VISIBLE);
				mTvHeaderNoBuoni.setText(R.string.bfp_non_hai_buoni_regolati_conto);
				mImage.setVisibility(View.VISIBLE);
				mImage.setImageResource(R.drawable.ic_bfp_no_buoni);
				mTvOrari.setVisibility(View.GONE);
				mTvOrariDesc.setVisibility(View.GONE);

				break;
			case 1: // fuori orario
				mBtHomeBuoni.setVisibility(View.GONE);
				mBtHomeBuoniFuoriServizio.setVisibility(View.VISIBLE);
				mBtSottoScrivi.setVisibility(View.GONE);
				mBtContattaci.setVisibility(View.GONE);
				mTvBuoni.setVisibility(View.GONE);
				mTvSubBuoni.setVisibility(View.GONE);
				mTvHeaderNoBuoni.setVisibility(View.GONE);
				mImage.setVisibility(View.VISIBLE);
				mImage.setImageResource(R.drawable.ic_bfp_orari);
				mTvOrari.setVisibility(View.VISIBLE);
				mTvOrari.setText(R.string.bfp_orari_servizio);
				mTvOrariDesc.setVisibility(View.VISIBLE);
				// The description is read as HTML, so markup in it becomes styled text. It must be
				// stored through setDescription before this call to appear.
				mTvOrariDesc.setText(Html.fromHtml(description));
				break;
			case 2: // no conti BFP
				mBtHomeBuoni.setVisibility(View.GONE);
				mBtHomeBuoniFuoriServizio.setVisibility(View.GONE);
				mBtSottoScrivi.setVisibility(View.GONE);
				mBtContattaci.setVisibility(View.VISIBLE);
				mTvBuoni.setVisibility(View.GONE);
				mTvSubBuoni.setVisibility(View.VISIBLE);
				mTvSubBuoni.setText(R.string.bfp_emptycustomview_noconti_sub_title);
				mTvHeaderNoBuoni.setVisibility(View.VISIBLE);
				mTvHeaderNoBuoni.setText(R.string.bfp_emptycustomview_noconti_header_title);
				mImage.setVisibility(View.VISIBLE);
				mImage.setImageResource(R.drawable.ic_empty_state_home);
				mTvOrari.setVisibility(View.GONE);
				mTvOrariDesc.setVisibility(View.GONE);
				break;
			case 4: // no connection

				mBtHomeBuoniFuoriServizio.setVisibility(View.GONE);
				mBtHomeBuoni.setVisibility(View.VISIBLE);
				mBtSottoScrivi.setVisibility(View.GONE);
				mBtContattaci.setVisibility(View.GONE);
				mTvBuoni.setVisibility(View.GONE);
				mTvSubBuoni.setVisibility(View.VISIBLE);
				mTvSubBuoni.setText(R.string.bfp_imiebuoni_failure_message);
				mTvHeaderNoBuoni.setVisibility(View.VISIBLE);
				mTvHeaderNoBuoni.setText(R.string.connessione_persa);
				mImage.setVisibility(View.VISIBLE);
				mImage.setImageResource(R.drawable.ic_support_landing_no_connection);
				mTvOrari.setVisibility(View.GONE);
				mTvOrariDesc.setVisibility(View.GONE);
				break;
			default: // servizio non disponibile
				mBtHomeBuoniFuoriServizio.setVisibility(View.GONE);
				mBtHomeBuoni.setVisibility(View.VISIBLE);
				mBtSottoScrivi.setVisibility(View.GONE);
				mBtContattaci.setVisibility(View.GONE);
				mTvBuoni.setVisibility(View.GONE);
				mTvSubBuoni.setVisibility(View.VISIBLE);
				// Unlike type 1, the description is set here as plain text, so any markup in it
				// shows literally.
				mTvSubBuoni.setText(description);
				mTvHeaderNoBuoni.setVisibility(View.VISIBLE);
				mTvHeaderNoBuoni.setText(R.string.bfp_emptycustomview_noservizio_header_title);
				mImage.setVisibility(View.VISIBLE);
				mImage.setImageResource(R.drawable.ic_bpf_noservizio);
				mTvOrari.setVisibility(View.GONE);
				mTvOrariDesc.setVisibility(View.GONE);
				break;


		}

	}

	/**
	 * One listener serves both home buttons. Types 0, 4 and the default show the regular one, type
	 * 1 shows the out-of-hours one, and type 2 shows neither.
	 */
	public void setClickTornaHome(OnClickListener listener) {

		mBtHomeBuoni.setOnClickListener(listener);
		mBtHomeBuoniFuoriServizio.setOnClickListener(listener);

	}

	public void setClickSottoscriviBuoni(OnClickListener listener) {

		mBtSottoScrivi.setOnClickListener(listener);

	}

	/**
	 * The listener goes on a text view that only type 0 makes visible.
	 */
	public void setClickNonVediBuoni(OnClickListener listener) {

		mTvBuoni.setOnClickListener(listener);

	}

	/**
	 * This button is visible only in type 2, so the listener fires only in that state.
	 */
	public void setClickContattaci(OnClickListener listener) {

		mBtContattaci.setOnClickListener(listener);

	}

	private String description = "";

	/**
	 * Only stores the text and does not refresh a panel already shown, so call setViewType
	 * afterwards for types 1 and the default.
	 */
	public void setDescription(String description) {

		this.description = description;

	}

}
