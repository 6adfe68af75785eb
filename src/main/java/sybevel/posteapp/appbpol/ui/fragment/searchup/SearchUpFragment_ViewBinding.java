/*
 * Binds the views of a SearchUpFragment layout to the fragment's fields and wires its click
 * handlers, following Butter Knife's Unbinder contract. The constructor looks up each view in
 * source by id, casts it to the field's type and assigns it to target. For eight clickable views
 * it also keeps the view in a field of its own and installs a DebouncingOnClickListener that
 * forwards the tap to a fragment method. unbind undoes all of this: it nulls every target field,
 * detaches each listener and drops the stored views, and it works only once per instance.
 */
package sybevel.posteapp.appbpol.ui.fragment.searchup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.rafakob.drawme.DrawMeTextView;

import me.grantland.widget.AutofitTextView;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import butterknife.internal.DebouncingOnClickListener;

public class SearchUpFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
	 */
	private SearchUpFragment target;

	/**
	 * Clickable views are kept here so unbind can remove their listeners after the matching target
	 * fields have already been set to null.
	 */
	private View viewClear;
	private View viewClearList;
	private View viewBottomSheetIcon;
	private View viewGoToMyLocation;
	private View viewGoToMappa;
	private View viewImLista;
	private View viewDettaglioUpForClick;
	private View viewBottomSheetTicket;

	/**
	 * Must run on the main thread because it touches views. Every lookup is required, so a layout
	 * missing any of these ids makes the constructor throw, with the quoted field and method names
	 * in the message.
	 */
	@UiThread
	public SearchUpFragment_ViewBinding(final SearchUpFragment target, View source) {
		this.target = target;

		// Scratch variable reused for each clickable view: the view is looked up first, then cast,
		// then stored and given its listener.
		View view;
		target.ll_lista_up = Utils.findRequiredViewAsType(source, R.id.ll_lista_up, "field 'll_lista_up'", ListView.class);
		target.cv_empty = Utils.findRequiredViewAsType(source, R.id.cv_empty, "field 'cv_empty'", EmptyStateCustomView.class);
		target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_search, "field 'mTabLayout'", TabLayout.class);
		target.mSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearch'",
				AutoCompleteTextView.class);
		target.mSearch_list = Utils.findRequiredViewAsType(source, R.id.et_search_list, "field 'mSearch_list'",
				AutoCompleteTextView.class);
		target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
		target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'",
				TextView.class);
		target.mHours = Utils.findRequiredViewAsType(source, R.id.tv_hours, "field 'mHours'", TextView.class);
		target.mState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mState'", TextView.class);
		// Clickable views use findRequiredView followed by castView rather than
		// findRequiredViewAsType, because the untyped View is also kept in viewClear and receives
		// the listener.
		view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mClear' and method 'clearAutoCompleteTextView'");
		target.mClear = Utils.castView(view, R.id.iv_clear, "field 'mClear'",
				ImageView.class);
		viewClear = view;
		// Clicks that arrive before the main thread has handled the previous one are ignored, so a
		// quick double tap calls clearAutoCompleteTextView once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clearAutoCompleteTextView();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_clear_list, "field 'mClear_list' and method 'clearAutoCompleteTextView_list'");
		target.mClear_list = Utils.castView(view, R.id.iv_clear_list, "field 'mClear_list'",
				ImageView.class);
		viewClearList = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clearAutoCompleteTextView_list();
			}
		});
		target.mDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistance'",
				DrawMeTextView.class);
		// Same lookup, cast and debounced-listener sequence as the clear icons; here the tap
		// reaches onIvTicket on the fragment.
		view = Utils.findRequiredView(source, R.id.bottom_sheet_icon, "field 'bottom_sheet_icon' and method 'onIvTicket'");
		target.bottom_sheet_icon = Utils.castView(view, R.id.bottom_sheet_icon, "field 'bottom_sheet_icon'",
				ImageView.class);
		viewBottomSheetIcon = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onIvTicket();
			}
		});
		view = Utils.findRequiredView(source, R.id.go_to_my_location, "field 'go_to_my_location' and method 'goToMyLocation'");
		target.go_to_my_location = Utils.castView(view, R.id.go_to_my_location, "field 'go_to_my_location'",
				ImageView.class);
		viewGoToMyLocation = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goToMyLocation();
			}
		});
		view = Utils.findRequiredView(source, R.id.go_to_mappa, "field 'go_to_mappa' and method 'CaricaMappa'");
		target.go_to_mappa = Utils.castView(view, R.id.go_to_mappa, "field 'go_to_mappa'",
				ImageView.class);
		viewGoToMappa = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.CaricaMappa();
			}
		});
		view = Utils.findRequiredView(source, R.id.im_lista, "field 'im_lista' and method 'CaricaLista'");
		target.im_lista = Utils.castView(view, R.id.im_lista, "field 'im_lista'",
				ImageView.class);
		viewImLista = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.CaricaLista();
			}
		});
		// These display fields get no listener, so each is bound with a single typed lookup.
		target.mUfficioPostale = Utils.findRequiredViewAsType(source, R.id.tv_ufficio_postale, "field 'mUfficioPostale'",
				TextView.class);
		target.mFrazionario = Utils.findRequiredViewAsType(source, R.id.tv_frazionario, "field 'mFrazionario'",
				TextView.class);
		target.mIndirizzo = Utils.findRequiredViewAsType(source, R.id.tv_indirizzo, "field 'mIndirizzo'",
				TextView.class);
		target.mCap = Utils.findRequiredViewAsType(source, R.id.tv_cap, "field 'mCap'", TextView.class);
		target.mLocalita = Utils.findRequiredViewAsType(source, R.id.tv_localita, "field 'mLocalita'",
				TextView.class);
		target.mProvincia = Utils.findRequiredViewAsType(source, R.id.tv_provincia, "field 'mProvincia'",
				TextView.class);
		target.mTelefono = Utils.findRequiredViewAsType(source, R.id.tv_telefono, "field 'mTelefono'",
				TextView.class);
		target.mFax = Utils.findRequiredViewAsType(source, R.id.tv_fax, "field 'mFax'", TextView.class);
		target.mSantoPatrono = Utils.findRequiredViewAsType(source, R.id.tv_santo_patrono, "field 'mSantoPatrono'",
				TextView.class);
		target.mStatoAtm = Utils.findRequiredViewAsType(source, R.id.tv_stato_atm, "field 'mStatoAtm'",
				TextView.class);
		target.ll_dettaglio_up = Utils.findRequiredViewAsType(source, R.id.ll_dettaglio_up, "field 'll_dettaglio_up'",
				LinearLayout.class);
		target.dettaglioup_invia_dettaglio = Utils.findRequiredViewAsType(source, R.id.dettaglioup_invia_dettaglio, "field 'dettaglioup_invia_dettaglio'",
				Button.class);
		target.dettaglioup_navigazione = Utils.findRequiredViewAsType(source, R.id.dettaglioup_navigazione, "field 'dettaglioup_navigazione'",
				Button.class);
		// A RelativeLayout is made clickable here; the cast fails if the layout declares a
		// different view type at this id.
		view = Utils.findRequiredView(source, R.id.rl_dettaglio_up_for_click, "field 'rl_dettaglio_up_for_click' and method 'll_dettaglio_up_for_click'");
		target.rl_dettaglio_up_for_click = Utils.castView(view, R.id.rl_dettaglio_up_for_click, "field 'rl_dettaglio_up_for_click'",
				RelativeLayout.class);
		viewDettaglioUpForClick = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.ll_dettaglio_up_for_click();
			}
		});
		target.dettaglio_up_progress = Utils.findRequiredViewAsType(source, R.id.dettaglio_up_progress, "field 'dettaglio_up_progress'",
				ProgressWheel.class);
		target.rl_map = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rl_map'", RelativeLayout.class);
		target.rl_lista = Utils.findRequiredViewAsType(source, R.id.rl_lista, "field 'rl_lista'",
				RelativeLayout.class);
		// The ticket bottom-sheet row is the last clickable binding, and its view is kept in
		// viewBottomSheetTicket for unbind.
		view = Utils.findRequiredView(source, R.id.ll_bottomsheet_ticket, "field 'mLlBottomSheetTicket' and method 'onLlTicketClickListener'");
		target.mLlBottomSheetTicket = Utils.castView(view, R.id.ll_bottomsheet_ticket, "field 'mLlBottomSheetTicket'",
				LinearLayout.class);
		viewBottomSheetTicket = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onLlTicketClickListener();
			}
		});
		target.mTvTicketCounter = Utils.findRequiredViewAsType(source, R.id.tv_ticket_counter, "field 'mTvTicketCounter'",
				AutofitTextView.class);
		// The divider is kept as a plain View, so no type check is done for it.
		target.mVDivider = Utils.findRequiredView(source, R.id.divider, "field 'mVDivider'");
		target.mIvAtm = Utils.findRequiredViewAsType(source, R.id.iv_atm, "field 'mIvAtm'",
				ImageView.class);
	}

	/**
	 * Subclasses that override this must call super so these fields and listeners are still
	 * cleared.
	 */
	@Override
	@CallSuper
	public void unbind() {
		SearchUpFragment target = this.target;
		// A second call finds target already null and fails rather than touching views that were
		// already released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before any other work, so the binding counts as unbound even if a later step
		// throws.
		this.target = null;

		// Nulling the fragment's fields means the fragment no longer references these views after
		// unbinding.
		target.ll_lista_up = null;
		target.cv_empty = null;
		target.mTabLayout = null;
		target.mSearch = null;
		target.mSearch_list = null;
		target.mName = null;
		target.mAddress = null;
		target.mHours = null;
		target.mState = null;
		target.mClear = null;
		target.mClear_list = null;
		target.mDistance = null;
		target.bottom_sheet_icon = null;
		target.go_to_my_location = null;
		target.go_to_mappa = null;
		target.im_lista = null;
		target.mUfficioPostale = null;
		target.mFrazionario = null;
		target.mIndirizzo = null;
		target.mCap = null;
		target.mLocalita = null;
		target.mProvincia = null;
		target.mTelefono = null;
		target.mFax = null;
		target.mSantoPatrono = null;
		target.mStatoAtm = null;
		target.ll_dettaglio_up = null;
		target.dettaglioup_invia_dettaglio = null;
		target.dettaglioup_navigazione = null;
		target.rl_dettaglio_up_for_click = null;
		target.dettaglio_up_progress = null;
		target.rl_map = null;
		target.rl_lista = null;
		target.mLlBottomSheetTicket = null;
		target.mTvTicketCounter = null;
		target.mVDivider = null;
		target.mIvAtm = null;

		// Every listener captures target, so removing it breaks the link from the view back to the
		// fragment; the stored view reference is then dropped too.
		viewClear.setOnClickListener(null);
		viewClear = null;
		viewClearList.setOnClickListener(null);
		viewClearList = null;
		viewBottomSheetIcon.setOnClickListener(null);
		viewBottomSheetIcon = null;
		viewGoToMyLocation.setOnClickListener(null);
		viewGoToMyLocation = null;
		viewGoToMappa.setOnClickListener(null);
		viewGoToMappa = null;
		viewImLista.setOnClickListener(null);
		viewImLista = null;
		viewDettaglioUpForClick.setOnClickListener(null);
		viewDettaglioUpForClick = null;
		viewBottomSheetTicket.setOnClickListener(null);
		viewBottomSheetTicket = null;
	}
}
