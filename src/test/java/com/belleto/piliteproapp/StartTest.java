package com.belleto.piliteproapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belleto.piliteproapp.activites.LoginActivity_socialmedia;
import com.belleto.piliteproapp.activites.Splash_Screen;
import com.belleto.piliteproapp.apihelper.MyApplication;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

public class StartTest extends AppTest {

    @Test
    public void splashWithoutStoredUserOpensSocialLogin() {
        Splash_Screen splash = Robolectric.setupActivity(Splash_Screen.class);
        assertTrue(context() instanceof MyApplication);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity_socialmedia.class.getName(), next.getComponent().getClassName());
    }
}
