package com.alvevo.xinrong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches MainActivity, then this plays the Unity layer. It reads the file named
 * by the system property unity.calls, one call a line: a method name and its string arguments,
 * separated by tabs, and calls each by name on UnityPlayer.currentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls")))) {
            if (line.isEmpty()) {
                continue;
            }
            String[] call = line.split("\t");
            Class<?>[] types = new Class<?>[call.length - 1];
            Arrays.fill(types, String.class);
            Object activity = UnityPlayer.currentActivity;
            activity.getClass().getMethod(call[0], types).invoke(activity, (Object[]) Arrays.copyOfRange(call, 1, call.length));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
