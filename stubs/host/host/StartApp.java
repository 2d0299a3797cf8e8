// The app's start here. Robolectric stands in for the Android device: this starts the server
// stand-in of stubs/server on a free port of 127.0.0.1, points the app at it (ihyc.server),
// creates MyApplication, starts the manifest's launcher activity and prints what the screen shows.
// Run: mvn -q test -Dtest=StartApp
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.FreightServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        FreightServer server = new FreightServer(FreightServer.DEFAULT_DATA).start(0);
        System.setProperty("ihyc.server", "127.0.0.1:" + server.getPort());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof WebView) {
            System.out.println(indent + "[page" + id + "] " + ((WebView) view).getUrl());
        } else if (view instanceof EditText) {
            System.out.println(indent + "[field" + id + "] " + ((EditText) view).getHint() + ": " + ((EditText) view).getText());
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + "[box" + id + "] " + (((CompoundButton) view).isChecked() ? "☑ " : "☐ ") + ((TextView) view).getText());
        } else if (view instanceof Button) {
            System.out.println(indent + "[button" + id + "] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[text" + id + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
