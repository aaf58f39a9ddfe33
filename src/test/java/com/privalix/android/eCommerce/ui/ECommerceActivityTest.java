/*
 * Opens ECommerceActivity under Robolectric as a signed-in member and checks what passes between
 * the app and the web page. open() puts a user and a token in the test backend and saves them in
 * AppPreferences. It then creates the activity and swaps the web view's shadow for one whose
 * provider records each postUrl into posted, and only then lets the lifecycle go on. The tests
 * read posted, call the web view client's URL override and feed activity results back. They check
 * the JavaScript loaded into the page, or the dialog shown instead.
 */
package com.privalix.android.eCommerce.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.eCommerce.network.ApiSpec;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.backend.StandInServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The online contract: the user's DI posted to the subscription page, and the certificate signature handed back to it. */
@RunWith(RobolectricTestRunner.class)
public class ECommerceActivityTest {
    /**
     * Filled by the proxy in open(): index 0 holds the URL given to postUrl and index 1 the body
     * decoded as UTF-8. JUnit builds a new instance for each test, so both start null, and the
     * last test relies on that.
     */
    private final String[] posted = new String[2];

    /** A signed-in member with the DI the server keeps; the screen opens, its web view records what it posts. */
    private ECommerceActivity open(String userid, String di) throws Exception {
        // The user and a token mapped to its id go into the backend state. The same token and id
        // are saved in AppPreferences, so the activity starts as this member and the server can
        // answer with this DI.
        StandInServer.User user = new StandInServer.User();
        user.userid = userid;
        user.di = di;
        TestBackend.state().users.add(user);
        TestBackend.state().tokens.put("token-" + userid, userid);
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        prefs.setAuthKey("token-" + userid);
        prefs.setUserId(userid);
        // Only create() runs here; the later lifecycle steps wait until the web view's shadow has
        // been replaced.
        ActivityController<ECommerceActivity> controller = Robolectric.buildActivity(ECommerceActivity.class).create();
        // ShadowWebView records no postUrl, and gives the web view a new provider on each call that needs one:
        // its shadow here hands out one that records what is posted
        WebView web = controller.get().findViewById(ViewIds.webView);
        Object shadow = new ShadowWebView() {
            @Override
            public void ensureProviderCreated() {
                // super runs first so that mProvider is set before it is read and wrapped.
                super.ensureProviderCreated();
                Object provider = ReflectionHelpers.getField(web, "mProvider");
                // Wraps the provider in a dynamic proxy over all of its interfaces and writes it
                // back into WebView.mProvider, so every call the web view makes on its provider
                // goes through the handler below.
                ReflectionHelpers.setField(WebView.class, web, "mProvider", Proxy.newProxyInstance(getClass().getClassLoader(),
                        provider.getClass().getInterfaces(), (proxy, method, args) -> {
                            if (method.getName().equals("postUrl")) {
                                // postUrl takes the URL first and the body bytes second. The body
                                // is decoded as UTF-8 so tests compare it as form text, and null
                                // is returned because postUrl returns nothing.
                                posted[0] = (String) args[0];
                                posted[1] = new String((byte[]) args[1], "UTF-8");
                                return null;
                            }
                            // Every other call is forwarded unchanged to the provider captured
                            // before wrapping.
                            return method.invoke(provider, args);
                        }));
            }
        };
        // Copies each instance field declared on ShadowWebView and its superclasses from the
        // current shadow into the new one, so what the activity set during create carries over.
        // The second test later reads the WebViewClient from this shadow. Static fields are
        // skipped.
        for (Class<?> c = ShadowWebView.class; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(shadow, f.get(shadowOf(web)));
                }
            }
        }
        // Robolectric keeps an instrumented object's shadow in __robo_data__, so storing the new
        // shadow there makes shadowOf(web) and the shadowed calls use it from now on.
        ReflectionHelpers.setField(web, "__robo_data__", shadow);
        // The lifecycle resumes only after the swap, so posts made from start onward reach the
        // recording proxy.
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** The message the app's MessageConfirmDialog shows (BaseTextView keeps its spaces from breaking). */
    static String dialogText() {
        // Takes the content text of the most recently shown dialog and turns non-breaking spaces
        // back into plain ones, so tests compare against ordinary literals.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_content_txt)).getText().toString().replace('\u00a0', ' ');
    }

    @Test
    public void postsUsersDiToSubscriptionPage() throws Exception {
        open("lee01", "DI+lee/01==");
        // The post is awaited rather than asserted at once, because it may happen after the
        // activity has returned.
        TestBackend.await(() -> posted[0] != null);
        assertEquals(ApiSpec.getWebUrl() + "/subscription", posted[0]);
        // The DI holds '+', '/' and '=', so the body shows form encoding: DI+lee/01== becomes
        // DI%2Blee%2F01%3D%3D, with each of those characters turned into its percent code.
        assertEquals("di=DI%2Blee%2F01%3D%3D", posted[1]);
    }

    @Test
    public void callAuthCertOpensCertListAndSignatureGoesBackToPage() throws Exception {
        ECommerceActivity activity = open("park01", "DI-park");
        TestBackend.await(() -> posted[0] != null);
        WebView web = activity.findViewById(ViewIds.webView);
        ShadowWebView shadowWeb = shadowOf(web);
        // Passing the scheme URL to the client's shouldOverrideUrlLoading is how the page asks for
        // a certificate. A return of true means the client handled it instead of letting the web
        // view load it.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "ecommerce://callAuthCert"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthCertListActivity.class.getName(), started.intent.getComponent().getClassName());
        // The certificate list must be started for result with request code 200, the code that
        // receiveResult answers below.
        assertEquals(200, started.requestCode);

        // Result code 1 is Activity.RESULT_FIRST_USER. Together with the sign and vid extras it is
        // the success case, and both values are handed to the page's checkAuthCert as quoted
        // JavaScript arguments.
        shadowOf(activity).receiveResult(started.intent, 1, new Intent().putExtra("sign", "U0lHTg").putExtra("vid", "VklE"));
        assertEquals("javascript:checkAuthCert('U0lHTg', 'VklE')", shadowWeb.getLastLoadedUrl());
        // RESULT_OK from the list means the signature failed: the user is told, the page gets nothing
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("공인인증에 실패하였습니다.", dialogText());
        // The last loaded URL is still the earlier call, so the failed result loaded nothing new
        // into the page.
        assertEquals("javascript:checkAuthCert('U0lHTg', 'VklE')", shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void memberWithoutDiIsToldAndScreenCloses() throws Exception {
        // An empty DI must lead to the message dialog instead of a post. The await lasts until the
        // dialog's content view exists.
        ECommerceActivity activity = open("choi01", "");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_content_txt) != null);
        assertEquals("사용자 정보를 불러오지 못하였습니다.", dialogText());
        // Clicking the confirm layout must finish the activity, and posted[0] staying null shows
        // that postUrl was never reached.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_confirm_layout).performClick();
        assertTrue(activity.isFinishing());
        assertNull(posted[0]);
    }
}
