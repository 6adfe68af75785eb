/*
 * Shows the repository's appointment list and opens a detail screen when a row is tapped. A tap
 * shows a loading dialog and asks the presenter to fetch that appointment by id. On success the
 * fresh copy goes to AppointmentDetailFragment inside a Bundle; on failure a connection error is
 * shown. presenter must be assigned in onViewCreated before setupRecyclerView, because the click
 * listener uses it. The toolbar is set up again on resume and whenever the fragment is unhidden.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlinx.android.synthetic.main.fragment_consulente_appuntamenti.*
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.melvetor.utils.FragmentNavigator
import sybevel.posteapp.melvetor.utils.view.BaseFragment
import sybevel.posteapp.melvetor.utils.view.DialogUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ConsulenteAppuntamentiFragment : BaseFragment() {

    companion object {
        private val TAG: String = ConsulenteAppuntamentiFragment::class.java.simpleName
    }

    private val dayFormat = SimpleDateFormat("EEEE dd/MM/yyyy", Locale.ITALIAN)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.ITALIAN)
    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    private lateinit var presenter: ConsulentePresenter

    lateinit var adapter: AppuntamentiAdapter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_consulente_appuntamenti
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ConsulentePresenter(null)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The adapter gets the repository's list itself, so each row shows that list's content at
        // bind time.
        adapter = AppuntamentiAdapter(context, ConsulenteRepository.getRepository().appointments, object : AppuntamentiAdapter.OnAppuntamentoClickListener {
            override fun onAppuntamentoClick(appuntamento: Appuntamento) {
                DialogUtils.showLoading(activity)
                // context!! throws if the fragment has lost its context by the time the tap is
                // handled.
                presenter.fetchAppointment(context!!, appuntamento.id, object : AppuntamentoCallback {
                    override fun onSuccess(appuntamentoNew: Appuntamento) {
                        // Both outcomes hide the loading dialog first, so it never stays over the
                        // detail screen or the error dialog.
                        DialogUtils.hideLoading()
                        val innerFragment = AppointmentDetailFragment()
                        val arguments = Bundle()
                        arguments.putSerializable(AppointmentDetailFragment.appointmentExtraKey, appuntamentoNew)
                        arguments.putBoolean(AppointmentDetailFragment.isPushExtraKey, false)
                        innerFragment.arguments = arguments
                        FragmentNavigator.switchFragment(activity, this@ConsulenteAppuntamentiFragment,
                                R.id.container, TAG, innerFragment, true)
                    }

                    override fun onFailure() {
                        DialogUtils.hideLoading()
                        DialogUtils.showConnectionError(context, null)
                    }
                })
            }
        })

        // The safe calls mean nothing is attached if the recyclerView view is absent.
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
    }

    /**
     * Any delivered arguments make the fragment pop the back stack and report them as handled by
     * returning true.
     */
    override fun handleArguments(arguments: Bundle?): Boolean {
        FragmentNavigator.popBackStackSafely(activity)
        return true
    }


    fun refreshToolbar() {
        toolbar?.setTitleText("Prossimi Appuntamenti")
        this.getToolbar()?.setBGColor(R.color.white)
        this.getToolbar()?.hideRightActions()
        // The back icon pops the back stack only while the fragment is attached to an activity.
        this.getToolbar()?.setLeftIconActionWithDescription(R.drawable.ic_arrow_back, View.OnClickListener {
            activity?.let { FragmentNavigator.popBackStackSafely(it) }
        }, R.string.acs_toolbar_back)
    }

    override fun onResume() {
        super.onResume()
        refreshToolbar()
    }

    /**
     * Showing a hidden fragment does not trigger onResume, so the toolbar is restored here as
     * well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshToolbar()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
