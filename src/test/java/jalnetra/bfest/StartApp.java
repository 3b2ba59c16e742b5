/*
 * A JUnit test only so that Robolectric can supply Android; main hands the class to JUnitCore. The
 * run brings up the festival API server when data is named and signs in if asked. It then launches
 * MainActivity and taps each text in turn, opening any screen of the app that a tap starts. It
 * pauses after every step before it reports the final screen.
 */
package jalnetra.bfest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import jalnetra.bfest.stub.FestivalApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric as a user opens it, and shows the screen that it reaches: the
 * visible texts on standard output and a picture in target/start.png. System properties:
 * firebase.database.file (the data; the festival API stand-in serves the same file),
 * firebase.remoteconfig.file, start.email (a signed-in user) and start.tap (texts to tap in turn,
 * comma-separated). Not a test: README names the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        // runClasses honours @RunWith, so the Robolectric runner and the @Config qualifiers apply.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        String data = System.getProperty("firebase.database.file");
        // Port 0 lets the system pick a free port; the port actually bound is read back from the
        // server's address.
        HttpServer server = data == null ? null : FestivalApiServer.start(0, Paths.get(data));
        if (server != null) {
            System.setProperty("bfest.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        String email = System.getProperty("start.email");
        if (email != null) {
            // The email doubles as the display name here, unlike Ui.signIn, which prefixes "User
            // ".
            FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(email, email, null));
        }
        // A condition that never holds makes waitFor run its full loop, which gives a fixed pause
        // for replies from other threads.
        Ui.waitFor(() -> false);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitFor(() -> false);
        // An unset property gives one empty string, which the check below skips; "Tiket, TKT-1"
        // taps Tiket and then TKT-1.
        for (String text : System.getProperty("start.tap", "").split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            Ui.tap(activity, text.trim());
            // peek leaves the intent queued. An intent naming a component is taken by Ui.next,
            // which opens that screen; any other, such as a link, is taken and printed.
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                activity = Ui.next(activity);
            } else if (intent != null) {
                System.out.println("Opens: " + shadowOf(activity).getNextStartedActivity());
            }
            Ui.waitFor(() -> false);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : Ui.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so only a dialog still showing is
        // printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog: " + Ui.texts(dialog.getWindow().getDecorView()));
        }
        // There is no visibility check: this is the last toast of the whole run, even one already
        // gone.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360×640 dp window at xhdpi's 2 px per dp, so the picture is
        // 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved target/start.png");
        if (server != null) {
            server.stop(0);
        }
    }
}
