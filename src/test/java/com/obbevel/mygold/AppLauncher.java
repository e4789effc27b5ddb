package com.obbevel.mygold;

import static com.obbevel.mygold.TestBackend.*;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.view.*;

import androidx.startup.InitializationProvider;

import com.obbevel.xiaoxiao.R;

import org.cocos2dx.javascript.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLog;

import java.io.*;

/**
 * The README's start command: runs the app from the manifest's launcher activity against the backend
 * stand-in, follows each activity it starts (the game stand-in on to the main screen) for about 20 s
 * and saves PNGs under target/screenshots, the last screen also at the end (-Dconsent=true: a
 * returning user, see ConsentedApplication). Surefire excludes it; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    static {
        TestBackend.start();
    }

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
        ShadowLog.stream = System.out;
        File dir = new File("target/screenshots/" + name);
        dir.mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric does not create the manifest's providers (androidx.startup starts ProcessLifecycleOwner).
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launch: " + intent.getComponent().getClassName());
        Activity current = open(intent);
        int shot = 0;
        save(current, new File(dir, String.format("%02d-%s.png", shot++, current.getClass().getSimpleName())));
        boolean adShot = false;
        for (int step = 0; step < 200; step++) {
            idle(100);
            Thread.sleep(10);
            ViewGroup splash = current.findViewById(R.id.splash_container);
            if (!adShot && splash != null && splash.getChildCount() > 0) {
                adShot = true;
                save(current, new File(dir, String.format("%02d-%s-ad.png", shot++, current.getClass().getSimpleName())));
            }
            Intent next = next();
            if (next == null && current instanceof AppActivity) {
                // The game opens the main screen; its stand-in can't, so the launcher does it in its place.
                next = new Intent(current, MainActivityV2.class);
            }
            if (next != null && next.getComponent() != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                current = open(next);
                idle(500);
                save(current, new File(dir, String.format("%02d-%s.png", shot++, current.getClass().getSimpleName())));
            }
        }
        save(current, new File(dir, String.format("%02d-%s-end.png", shot, current.getClass().getSimpleName())));
        System.out.println("screenshots in " + dir.getAbsolutePath());
    }

    static Activity open(Intent i) throws Exception {
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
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
