package it.melvetor.logincontentprovider.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginContentProviderTest {

    @Test
    public void insertedLoginStateIsReadBackThroughTheManifestProvider() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(LoginContentProvider.Helper.isSCAUser(context));

        LoginContentProvider.Helper.insertLoginState(context, true);
        assertTrue(LoginContentProvider.Helper.isSCAUser(context));
        assertEquals(1, LoginContentProvider.Helper.getLoginState(context, LoginContentProvider.URI_LOGIN_STATE).size());

        LoginContentProvider.Helper.insertLoginState(context, false);
        assertFalse(LoginContentProvider.Helper.isSCAUser(context));
    }
}
