/*
 * Wires a DettaglioMovimentoFragment to its inflated layout with ButterKnife. The constructor
 * finds each required view under the given root and stores it in the fragment's fields. It routes
 * taps on fourteen of those views to the fragment's single onViewClicked handler, which receives
 * the tapped view so it can tell them apart. It then copies colors, pixel sizes and strings from
 * the root's resources into the fragment. unbind reverses only the view half: it clears the
 * fragment's view fields and detaches every click listener, and it may be called once per binding.
 */
package sybevel.posteapp.appbpol.ui.fragment.pfm;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.view.pfm.PaymentTitleTextView;
import sybevel.posteapp.appbpol.ui.view.pfm.SplitCardView;
import sybevel.posteapp.appbpol.ui.view.pfm.TransactionTitleTextView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;

/**
 * Holds the bound fragment plus its own references to every clickable view, so listeners can be
 * detached after the fragment's fields are cleared.
 */
public class DettaglioMovimentoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null here means the binding has
   * already been released.
   */
  private DettaglioMovimentoFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so unbind can still reach
   * them after nulling the target's references; addTagView has no matching fragment field at all.
   */
  private View headView;

  private View headInnerView;

  private View editHtView;

  private View headEditView;

  private View categoriaView;

  private View categoriaTagView;

  private View menuView;

  private View titoloRichView;

  private View addNotaView;

  private View splitView;

  private View categorizzaView;

  private View allegatoView;

  private View splitEditView;

  private View addTagView;

  /**
   * Must run on the main thread after the layout containing every id below has been inflated under
   * source. A missing id makes findRequiredView throw IllegalStateException, and a view of the
   * wrong class makes castView throw as well.
   */
  @UiThread
  public DettaglioMovimentoFragment_ViewBinding(final DettaglioMovimentoFragment target,
      View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is looked up once, then both cast into the
    // fragment field and remembered in this binding for unbind.
    View view;
    // The description string is only used to build the exception message when the id is absent
    // from source.
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'mRlHead' and method 'onViewClicked'");
    target.mRlHead = Utils.castView(view, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
    headView = view;
    // DebouncingOnClickListener ignores a further click that arrives before it re-enables itself
    // on the main thread. Its enabled flag is shared by all such listeners, so two bound views
    // tapped in the same instant also yield one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_headinner, "field 'mRlHeadInner' and method 'onViewClicked'");
    target.mRlHeadInner = Utils.castView(view, R.id.rl_headinner, "field 'mRlHeadInner'", RelativeLayout.class);
    headInnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_ht, "field 'mEdit_ht' and method 'onViewClicked'");
    target.mEdit_ht = Utils.castView(view, R.id.edit_ht, "field 'mEdit_ht'", ImageView.class);
    editHtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head_edit, "field 'mIvHeadEdit' and method 'onViewClicked'");
    target.mIvHeadEdit = Utils.castView(view, R.id.iv_head_edit, "field 'mIvHeadEdit'", ImageView.class);
    headEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Logo and background images are bound for display only and get no click listener.
    target.mIvHeadLogo = Utils.findRequiredViewAsType(source, R.id.iv_head_logo, "field 'mIvHeadLogo'", ImageView.class);
    target.mIvHeadBackground = Utils.findRequiredViewAsType(source, R.id.iv_head_background, "field 'mIvHeadBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_head_categoria, "field 'mTvHeadCategoria' and method 'onViewClicked'");
    target.mTvHeadCategoria = Utils.castView(view, R.id.tv_head_categoria, "field 'mTvHeadCategoria'", CustomTextView.class);
    categoriaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_categoria_tag, "field 'mTvCategoriaTag' and method 'onViewClicked'");
    target.mTvCategoriaTag = Utils.castView(view, R.id.tv_categoria_tag, "field 'mTvCategoriaTag'", CustomTextView.class);
    categoriaTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'onViewClicked'");
    target.mIvMenu = Utils.castView(view, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Only the rich title variant forwards taps; the plain variant bound next has no listener.
    view = Utils.findRequiredView(source, R.id.tv_titolo_rich, "field 'mTvTitoloMovimentoRich' and method 'onViewClicked'");
    target.mTvTitoloMovimentoRich = Utils.castView(view, R.id.tv_titolo_rich, "field 'mTvTitoloMovimentoRich'", TransactionTitleTextView.class);
    titoloRichView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvTitoloMovimentoNoRich = Utils.findRequiredViewAsType(source, R.id.tv_titolo_norich, "field 'mTvTitoloMovimentoNoRich'", PaymentTitleTextView.class);
    target.mTvSaldoMovimento = Utils.findRequiredViewAsType(source, R.id.tv_saldomovimento, "field 'mTvSaldoMovimento'", CustomTextView.class);
    target.mTvDataValuta = Utils.findRequiredViewAsType(source, R.id.tv_datavaluta, "field 'mTvDataValuta'", CustomTextView.class);
    target.mTvDataContabile = Utils.findRequiredViewAsType(source, R.id.tv_datacontabile, "field 'mTvDataContabile'", CustomTextView.class);
    // RecyclerViews are bound bare; no adapter or layout manager is set on them here.
    target.mRvDettagli = Utils.findRequiredViewAsType(source, R.id.rv_dettagli, "field 'mRvDettagli'", RecyclerView.class);
    target.mLlFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'mLlFooter'", LinearLayout.class);
    target.mRvHashtag = Utils.findRequiredViewAsType(source, R.id.rv_hashtag, "field 'mRvHashtag'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_nota, "field 'mTvAddNota' and method 'onViewClicked'");
    target.mTvAddNota = Utils.castView(view, R.id.tv_add_nota, "field 'mTvAddNota'", CustomTextView.class);
    addNotaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // mCardView is display-only, whereas the split and categorizza cards bound next forward taps.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cv, "field 'mCardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.cv_split, "field 'mCardViewSplit' and method 'onViewClicked'");
    target.mCardViewSplit = Utils.castView(view, R.id.cv_split, "field 'mCardViewSplit'", SplitCardView.class);
    splitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_categorizza, "field 'mCardViewCategorizza' and method 'onViewClicked'");
    target.mCardViewCategorizza = Utils.castView(view, R.id.cv_categorizza, "field 'mCardViewCategorizza'", CardView.class);
    categorizzaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_allegato, "field 'mTvAllegato' and method 'onViewClicked'");
    target.mTvAllegato = Utils.castView(view, R.id.tv_allegato, "field 'mTvAllegato'", CustomTextView.class);
    allegatoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRvSplitCards = Utils.findRequiredViewAsType(source, R.id.rv_split_cards, "field 'mRvSplitCards'", RecyclerView.class);
    // view5 is bound as a plain View with no cast, so any view class at that id is accepted.
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.mRlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'mRlDate'", RelativeLayout.class);
    target.mRlSplitBox = Utils.findRequiredViewAsType(source, R.id.rl_splitbox, "field 'mRlSplitBox'", RelativeLayout.class);
    target.mTvSplitDettaglio = Utils.findRequiredViewAsType(source, R.id.tv_dettaglio, "field 'mTvSplitDettaglio'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_split_edit, "field 'mIvSplitEdit' and method 'onViewClicked'");
    target.mIvSplitEdit = Utils.castView(view, R.id.iv_split_edit, "field 'mIvSplitEdit'", ImageView.class);
    splitEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvHeadNonContabilizzato = Utils.findRequiredViewAsType(source, R.id.tv_head_noncontabilizzato, "field 'mTvHeadNonContabilizzato'", CustomTextView.class);
    target.mTvSpeseEscluseAuto = Utils.findRequiredViewAsType(source, R.id.tv_spese_escluse_automaticamente, "field 'mTvSpeseEscluseAuto'", CustomTextView.class);
    target.mLlSpeseEscluseAuto = Utils.findRequiredViewAsType(source, R.id.ll_spese_escluse_automaticamente, "field 'mLlSpeseEscluseAuto'", LinearLayout.class);
    // This row is clickable but stored only in addTagView, with no fragment field, so
    // onViewClicked can only recognise it by the view's id.
    view = Utils.findRequiredView(source, R.id.ll_add_tag, "method 'onViewClicked'");
    addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Resource values are resolved from the root view's context, so they reflect that context's
    // configuration (locale, density) at bind time and are not refreshed afterwards.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor applies the context's theme on newer platforms and falls back to the
    // plain resource lookup on older ones, returning a packed ARGB int.
    target.mColorYellow = ContextCompat.getColor(context, R.color.primary2);
    target.mColorBluPoste = ContextCompat.getColor(context, R.color.blue_poste);
    target.mColorTransparent = ContextCompat.getColor(context, android.R.color.transparent);
    target.mColorDarkGrey = ContextCompat.getColor(context, R.color.darkGrey);
    target.mColorGreen = ContextCompat.getColor(context, R.color.MovimentoPos);
    target.mColorGreenEntrate = ContextCompat.getColor(context, R.color.EntratePFM);
    // getDimensionPixelSize converts to whole pixels, rounding and keeping any nonzero size at
    // least 1px; for example, 14dp at density 3.0 gives 42px and at density 1.5 gives 21px.
    target.mDimen14dp = res.getDimensionPixelSize(R.dimen.margin_14_dp);
    target.mDimen16dp = res.getDimensionPixelSize(R.dimen.margin_16_dp);
    target.mDimen24dp = res.getDimensionPixelSize(R.dimen.margin_24_dp);
    // Strings are read once into fields, so a later locale change is not seen until the fragment
    // is bound again.
    target.mStringAvviso = res.getString(R.string.avviso);
    target.mStringSelezionaCategoria = res.getString(R.string.pfm_dettagliomovimento_head_categoria);
    target.mStringAllegatoAggiungi = res.getString(R.string.pfm_dettagliomovimento_aggiungiallegato);
    target.mStringNotaAggiungi = res.getString(R.string.pfm_dettagliomovimento_aggiunginota);
    target.mStringHashTagAggiungi = res.getString(R.string.pfm_dettagliomovimento_aggiungitag);
    target.mStringAllegatoVedi = res.getString(R.string.pfm_dettagliomovimento_vediallegato);
    target.mStringSplitAlertTitle = res.getString(R.string.pfm_vuoi_dividere_title);
    target.mStringSplitAlertDesc = res.getString(R.string.pfm_vuoi_dividere_content);
    target.mStringContinua = res.getString(R.string.continua);
    target.mStringAlertProdottoTitle = res.getString(R.string.pfm_alertprodotto_title);
    target.mStringAlertProdottoDesc = res.getString(R.string.pfm_alertprodotto_desc);
    target.mStringSpeseEscluse = res.getString(R.string.pfm_ftu_spese_escluse);
    target.mStringSpeseEscluseAutomaticamente = res.getString(R.string.pfm_movimenti_esclusi_dettaglio);
    target.mStringSpeseStraordinarie = res.getString(R.string.pfm_spese_straordinarie);
    target.mStringInLavorazione = res.getString(R.string.pfm_in_lavorazione);
    target.mStringAnnulla = res.getString(R.string.annulla);
    target.mStringDenaroContante = res.getString(R.string.pfm_denaro_contante);
    target.mStringAcsTagCategoria = res.getString(R.string.acs_dettagliomovimento_tagcategoria);
  }

  /**
   * Releases the view references so the fragment no longer holds its view hierarchy; a second call
   * throws IllegalStateException because target was nulled by the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for the nulling below while the field itself is
    // cleared.
    DettaglioMovimentoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes the guard above fire on any later call, even if a
    // step below throws.
    this.target = null;

    // Only view fields are nulled; the colors, sizes and strings set in the constructor stay on
    // the fragment.
    target.mRlHead = null;
    target.mRlHeadInner = null;
    target.mEdit_ht = null;
    target.mIvHeadEdit = null;
    target.mIvHeadLogo = null;
    target.mIvHeadBackground = null;
    target.mTvHeadCategoria = null;
    target.mTvCategoriaTag = null;
    target.mIvMenu = null;
    target.mTvTitoloMovimentoRich = null;
    target.mTvTitoloMovimentoNoRich = null;
    target.mTvSaldoMovimento = null;
    target.mTvDataValuta = null;
    target.mTvDataContabile = null;
    target.mRvDettagli = null;
    target.mLlFooter = null;
    target.mRvHashtag = null;
    target.mTvAddNota = null;
    target.mCardView = null;
    target.mCardViewSplit = null;
    target.mCardViewCategorizza = null;
    target.mTvAllegato = null;
    target.mRvSplitCards = null;
    target.view5 = null;
    target.mRlDate = null;
    target.mRlSplitBox = null;
    target.mTvSplitDettaglio = null;
    target.mIvSplitEdit = null;
    target.mTvHeadNonContabilizzato = null;
    target.mTvSpeseEscluseAuto = null;
    target.mLlSpeseEscluseAuto = null;

    // Listeners are removed through the views stored in this binding, because the fragment's
    // fields were just nulled; this also drops each listener's captured reference to the fragment.
    headView.setOnClickListener(null);
    headView = null;
    headInnerView.setOnClickListener(null);
    headInnerView = null;
    editHtView.setOnClickListener(null);
    editHtView = null;
    headEditView.setOnClickListener(null);
    headEditView = null;
    categoriaView.setOnClickListener(null);
    categoriaView = null;
    categoriaTagView.setOnClickListener(null);
    categoriaTagView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    titoloRichView.setOnClickListener(null);
    titoloRichView = null;
    addNotaView.setOnClickListener(null);
    addNotaView = null;
    splitView.setOnClickListener(null);
    splitView = null;
    categorizzaView.setOnClickListener(null);
    categorizzaView = null;
    allegatoView.setOnClickListener(null);
    allegatoView = null;
    splitEditView.setOnClickListener(null);
    splitEditView = null;
    addTagView.setOnClickListener(null);
    addTagView = null;
  }
}
