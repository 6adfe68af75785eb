package sybevel.posteapp.paymentsengine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.paymentsengine.api.PaymentApi;
import sybevel.posteapp.paymentsengine.model.customerdata.GetCustomerDataRequest;
import sybevel.posteapp.paymentsengine.model.customerdata.GetCustomerDataResponse;

/** The engine takes its URLs, channel and token from the slots the app fills after its sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsEngineTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void customerDataComesFromThePaymentsUrlPassedSecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as DispositiveActivity: alias, payments, challenge and address-book URLs, the app's
        // session jar, trust-all, stub mode, Mdp channel, the sign-in's session token
        PaymentsEngine.init(app, "CC1", EndpointFactory.create(app).getPaymentsUrl(), EndpointFactory.create(app).getSecondaryUrl(),
                EndpointFactory.create(app).getTertiaryUrl(), BancoPostaApplication.getInstance().getNetworkClient(), true, false, "ABP",
                AppSession.getInstance().getSessionToken());
        GetCustomerDataRequest request = new GetCustomerDataRequest();
        request.setCustId("100200300");
        final AtomicReference<GetCustomerDataResponse> answer = new AtomicReference<>();
        PaymentApi.getCustomerData(RuntimeEnvironment.getApplication(), request, new Callback<GetCustomerDataResponse>() {
            @Override
            public void onResponse(Call<GetCustomerDataResponse> call, Response<GetCustomerDataResponse> response) {
                answer.set(response.body());
            }

            @Override
            public void onFailure(Call<GetCustomerDataResponse> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        StubBackend.await("customer data", () -> answer.get() != null);
        assertEquals("0", answer.get().getCode());
        assertEquals("Rossi", answer.get().getSurname());
        assertEquals("CC1", PaymentsEngine.getConfig().getSelectedAccount());
    }
}
