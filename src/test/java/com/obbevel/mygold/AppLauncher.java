package com.obbevel.mygold;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.stub.BackendServer;

/**
 * The README's start command: runs the app in its host as a user would. It starts the backend
 * stand-in on loopback, points the app at it, launches the manifest's launcher activity, follows
 * every activity it starts while the main looper runs for about 20 s, and saves a PNG of each
 * screen it reaches (and of the splash ad while it shows) under target/screenshots.
 * With -Dconsent=true the user has agreed to the privacy terms before (see ConsentedApplication).
 * Not part of the default test run (surefire excludes it); run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    static final BackendServer server = TestBackend.start();

    @Test
    @Config(application = ConsentedApplication.class)
    public void launchConsented() throws Exception {
        if (Boolean.getBoolean("consent")) launch("consented");
    }

    @Test
    public void launch() throws Exception {
        if (!Boolean.getBoolean("consent")) launch("fresh");
    }

    private void launch(String name) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File dir = new File("target/screenshots/" + name);
        dir.mkdirs();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers for the app; Robolectric does not (androidx.startup starts ProcessLifecycleOwner).
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launch: " + intent.getComponent().getClassName());
        Activity current = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        int shot = 0;
        save(current, new File(dir, String.format("%02d-%s.png", shot++, current.getClass().getSimpleName())));
        boolean adShot = false;
        for (int step = 0; step < 200; step++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            if (!adShot && current.findViewById(com.obbevel.xiaoxiao.R.id.splash_container) != null
                    && ((android.view.ViewGroup) current.findViewById(com.obbevel.xiaoxiao.R.id.splash_container)).getChildCount() > 0) {
                adShot = true;
                save(current, new File(dir, String.format("%02d-%s-ad.png", shot++, current.getClass().getSimpleName())));
            }
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                save(current, new File(dir, String.format("%02d-%s.png", shot++, current.getClass().getSimpleName())));
            }
        }
        System.out.println("screenshots in " + dir.getAbsolutePath());
    }

    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
