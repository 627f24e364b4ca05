/*
 * Covers the launch path: the splash screen's timed hand-off, routing a signed-in user straight to
 * home, and the agreement screen, which shows the bundled policy page, records consent in
 * preferences and then opens sign-in.
 */
package com.obvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTest {

    private MRVSplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the manifest, so this fails if the launcher entry
        // ever points anywhere but MRVSplashActivity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.obvanex");
        assertEquals(MRVSplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MRVSplashActivity.class, intent).setup().get();
    }

    @Test
    public void splashOpensAgreementAfterTwoSecondsForNewUser() {
        MRVSplashActivity splash = launch();
        // 1900 ms and then 100 ms bracket the delay: nothing starts before the two-second mark,
        // and the agreement opens at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitForStarted(splash, MRVAgreeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensHomeForSignedInUser() throws Exception {
        signUp(unique("launch"));
        MRVSplashActivity splash = launch();
        // With a user already current, the same two seconds lead to home instead of the agreement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForStarted(splash, MRVHomeActivity.class);
    }

    @Test
    public void agreementShowsPolicyAndTickingOpensSignIn() throws Exception {
        MRVAgreeActivity agree = Robolectric.buildActivity(MRVAgreeActivity.class).setup().get();
        WebView web = agree.findViewById(R.id.myWebView);
        assertEquals("file:///android_asset/policy/index.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset checks that the policy page is packaged, which the loaded-URL check
        // alone does not.
        agree.getAssets().open("policy/index.html").close();
        assertNull(shadowOf(agree).getNextStartedActivity());

        agree.<CheckBox>findViewById(R.id.agree_checkbox).performClick();
        waitForStarted(agree, MRVSigninActivity.class);
        assertTrue(agree.isFinishing());
        // The tick stores isObvaNex as true in the default preferences, and the screen built below
        // starts with that flag already set.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(agree).getBoolean("isObvaNex", false));

        // A later launch passes straight on to sign-in.
        MRVAgreeActivity again = Robolectric.buildActivity(MRVAgreeActivity.class).setup().get();
        waitForStarted(again, MRVSigninActivity.class);
    }
}
