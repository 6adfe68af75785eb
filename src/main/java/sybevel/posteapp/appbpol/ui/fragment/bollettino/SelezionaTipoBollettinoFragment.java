/*
 * Shows a fixed list of five payment-slip types and acts on the one the user taps. When the
 * "activity_result" argument is true, the chosen type code goes back to the calling activity as
 * its result. Otherwise the host activity is closed and DispositiveActivity is started with the
 * type, the alias and onboarding use case 6. The order in which the list is built must match the
 * switch in openBollettino, because that switch turns a tapped position back into a type code. The
 * screen also opens an assistance dialog and sends screen-view and tap tracking events.
 */
package sybevel.posteapp.appbpol.ui.fragment.bollettino;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaDialogFragment;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.adapter.BollettinoTypeAdapter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.paymentsengine.model.TipoBollettino;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerItemClickListener;

public class SelezionaTipoBollettinoFragment extends BaseFragment {

    @BindView(R.id.tv_assistenza_bollettino)
    CustomTextView mTVAssistenzaBolettino;

    /**
     * Found by id in onViewCreated rather than through the view binding.
     */
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Taken from the "EXTRA_ALIAS" argument and passed on unchanged to DispositiveActivity; it
     * stays null when no arguments are given.
     */
    private String alias;

    /**
     * True only when the "activity_result" argument is set; it decides whether a tap returns a
     * result or opens the payment flow.
     */
    private boolean activityResult;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Fills mTVAssistenzaBolettino from rootView through the matching ViewBinding class;
        // onViewCreated later sets a click listener on that field, so this must run first.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tipo_bollettino;
    }

    @Override
    public boolean handleArguments(Bundle b) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        getToolbar().setBackgroundColor(R.color.primary2);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.msg_rv);

        // With no arguments, activityResult stays false and alias stays null, so a tap goes
        // through openBollettino with a null alias extra.
        final Bundle b = getArguments();
        if (b != null) {
            activityResult = b.getBoolean("activity_result");
            alias = b.getString("EXTRA_ALIAS");
        }

        getToolbar().setTitleText(getString(R.string.scegli_il_bollettino));
        setActivityPage(R.color.primary);

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        // The items are added in the order 896, 674, 123, 247, PA, and openBollettino relies on
        // exactly this order when it maps positions 0 to 4.
        final List<TipoBollettino> bollettini = new ArrayList<>();


        TipoBollettino bollettino = new TipoBollettino();
        bollettino.setIcon(R.drawable.ic_bollettino_896);
        bollettino.setTipo("896");
        bollettino.setSubtitle(getString(R.string.tutto_comiplato));

        TipoBollettino bollettino674 = new TipoBollettino();
        bollettino674.setIcon(R.drawable.ic_bollettini_674);
        bollettino674.setTipo("674");
        bollettino674.setSubtitle(getString(R.string.gia_precompilato));

        TipoBollettino bollettino123 = new TipoBollettino();
        bollettino123.setIcon(R.drawable.ic_bollettino_123);
        bollettino123.setTipo("123");
        bollettino123.setSubtitle(getString(R.string.compila_a_mano));

        TipoBollettino bollettino247 = new TipoBollettino();
        bollettino247.setIcon(R.drawable.ic_bollettino_247);
        bollettino247.setTipo("247");
        bollettino247.setSubtitle(getString(R.string.codice_17));

        TipoBollettino bollettinoPA = new TipoBollettino();
        bollettinoPA.setIcon(R.drawable.ic_bollettino_pa);
        bollettinoPA.setTipo("PA");
        bollettinoPA.setSubtitle(getString(R.string.bollettino_pa_subtitle));

        bollettini.add(bollettino);
        bollettini.add(bollettino674);
        bollettini.add(bollettino123);
        bollettini.add(bollettino247);
        bollettini.add(bollettinoPA);

        BollettinoTypeAdapter adapter = new BollettinoTypeAdapter(getActivity(), bollettini);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // In result mode the code comes from the list item itself, so tapping the third
                // row returns "tipologia" = "123".
                if (activityResult) {
                    Intent i = new Intent();
                    i.putExtra("tipologia", bollettini.get(position).getTipo());
                    getActivity().setResult(getActivity().RESULT_OK, i);
                    getActivity().finish();
                } else {
                    // In navigation mode only the position is passed on, and openBollettino
                    // derives the type from its own switch.
                    openBollettino(position);
                }


            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // The assistance dialog gets its title through a "title" argument and is shown under the
        // tag "dialog_bollettino".
        mTVAssistenzaBolettino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssistenzaDialogFragment f = new AssistenzaDialogFragment();
                Bundle b = new Bundle();
                b.putString("title", getString(R.string.assistenza_bollettino));
                f.setArguments(b);

                f.show(getActivity().getSupportFragmentManager(), "dialog_bollettino");
            }
        });

        AdobeTracker.getInstance().track(AppPages.chooseBulletin);
        AnalyticsTracker.track(
                "home_paga/Paga_bollettino/Scegli_bollettino.app",
                "Scegli il bollettino",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair(
                        "DCSext.appversion",
                        "1.0"),
                new StringPair(
                        "WT.si_n",
                        "bollettino"),
                new StringPair(
                        "DCSext.App_BP_mod_pag_bollettino",
                        "manuale"),
                new StringPair(
                        "WT.si_x",
                        "2"),
                new StringPair(
                        "WT.cg_n",
                        "Paga"));
    }

    /**
     * Turns a list position into a slip type code and a tracking label, then replaces this screen
     * with DispositiveActivity. For example, position 3 gives type "247" and the label "Tap
     * Bollettino MAV". A position outside 0 to 4 falls into the default branch, which leaves both
     * the type and the label empty.
     */
    private void openBollettino(final int type)
    {
        final Bundle b = new Bundle();
        final String tipoBollettino;

        String bersaglio = "";
        switch (type) {

            case 0:
                tipoBollettino = "896";
                bersaglio = "Tap Bollettino premarcato 896";
                break;
            case 1:
                tipoBollettino = "674";
                bersaglio = "Tap Bollettino premarcato 674";
                break;
            case 2:
                tipoBollettino = "123";
                bersaglio = "Tap Bollettino bianco";
                break;
            case 3:
                tipoBollettino = "247";
                bersaglio = "Tap Bollettino MAV";
                break;
            case 4:
                tipoBollettino = "PA";
                bersaglio = "Tap Bollettino PA";
                break;
            default:
                tipoBollettino = "";
                break;
        }

        b.putString("tipoBollettino", tipoBollettino);
        b.putString("EXTRA_ALIAS", alias);
        // Use case 6 is one of the values StrumentoPagamentoFragment filters on, where it keeps
        // instruments of types 0, 86, 89 and 1.
        b.putSerializable("ONBOARDINGUSECASE", 6);
        Intent intent = new Intent(getActivity(), DispositiveActivity.class);

        // The host activity is finished before the new one starts, so pressing back from the
        // payment flow does not return to this list.
        getActivity().finish();
        intent.putExtras(b);
        startActivity(intent);

        // The tap event is sent after navigation starts, using the label chosen in the switch.
        AnalyticsTracker.track(
                "home_paga/Paga_bollettino/Scegli_bollettino.app",
                bersaglio,
                AnalyticsTracker.EventType.BUTTON_CLICK,
                new StringPair(
                        "DCSext.appversion",
                        "1.0"));
    }
}
