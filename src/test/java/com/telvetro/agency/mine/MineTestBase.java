package com.telvetro.agency.mine;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.telvetro.agency.AppTestBase;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

/** Mine tab tests: log in, open the Mine tab, answer the picture picker, come back to a screen. */
abstract class MineTestBase extends AppTestBase {

    /** Logs in and opens the Mine tab once its summary has loaded. */
    protected MainActivity openMine(String phone) {
        MainActivity main = loginByPhone(phone);
        main.findViewById(R.id.ll_my).performClick();
        settle(); // the summary's request
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tab's delayed check after its first onResume
        return main;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen comes to the front again (another one closed over it), then its delayed work runs. */
    protected static void resume(Activity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A real PNG file of the given colour, as a photo on the device. */
    protected static File image(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 320; y++) {
                img.setRGB(x, y, rgb ^ (x * y));
            }
        }
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Answers the picture picker the screen opened with the file, cropped as the picker returns it. */
    protected static void pick(Activity screen, File file) {
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        LocalMedia media = new LocalMedia(file.getPath());
        media.setCutPath(file.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", result));
    }

    protected static byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }
}
