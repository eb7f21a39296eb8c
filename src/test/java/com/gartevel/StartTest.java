/*
 * Reads the manifest to find the activity filtered for the launcher category, builds it from a
 * launcher intent the way a home screen would, and checks that the first activity it starts is
 * LoginActivity. The login screen is then built from that started intent and handed to the
 * inherited screen helper, whose result is printed.
 */
package com.gartevel;

import android.app.Activity;
import android.content.Intent;

import com.gartevel.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a launcher would: the launcher activity named in the manifest, signed out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void signedOutStartShowsLogin() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // Captures the android:name of the first activity tag whose body reaches the LAUNCHER
        // category before its closing tag; the ((?!</activity>).)* part keeps a match from running
        // on into a later activity, and DOTALL lets it span lines.
        Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>((?!</activity>).)*android.intent.category.LAUNCHER",
                Pattern.DOTALL).matcher(manifest);
        assertTrue(m.find());
        // A name starting with a dot is relative to the package, so ".Home" would become
        // "com.gartevel.Home".
        String launcher = m.group(1).startsWith(".") ? "com.gartevel" + m.group(1) : m.group(1);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), launcher);
        @SuppressWarnings("unchecked")
        Activity home = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher), intent).create().get();

        // create() runs only onCreate, so the launcher must start the next activity there;
        // otherwise next is null and the following line throws.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start, resume and makes the view visible, so the login layout is in
        // place before the screen is taken.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        System.out.println("First screen (target/screens/start.png): " + screen(login, "start"));
    }
}
