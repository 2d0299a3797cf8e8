/*
 * Robolectric tests of the driver's home screen and the screens it opens. The @Before method
 * stores a car number and token in the "login" preferences and grants location permissions, so
 * HomeActivity starts as it would for a signed-in driver. Each test builds the activity through
 * start(). It then drives the activity with clicks, dialog answers through answer(), or simulated
 * location and network events. Results are read from what Robolectric records: started services
 * and activities, the latest toast and dialog, preference contents and finishing state.
 */
package com.velsarix.ihycDriver.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.velsarix.ihycDriver.AppTestBase;
import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.service.NotificationService;
import com.velsarix.ihycDriver.service.WsSockectService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    @Before
    public void loggedIn() {
        // commit() writes synchronously, so the car number and token are in place before any
        // test's activity reads them; CAR is also what the home screen must show.
        app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("carnum", CAR).putString("token", "t").commit();
        // Granted for every test, so HomeActivity starts as if the driver had already allowed
        // location access.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static HomeActivity start() {
        // setup() runs the whole start sequence (create, start, resume, visible), so dialogs and
        // service starts done on startup are already recorded when this returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void answer(int button) {
        // Clicks a button of the most recently shown dialog, then drains the main looper so work
        // the click posted has run before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsTheCarAndStartsItsServicesAndBackTwiceLeaves() {
        HomeActivity home = start();
        assertEquals(CAR, text(home, R.id.carname));
        List<String> services = new ArrayList<>();
        // getNextStartedService removes each intent it returns and gives null when none are left,
        // so this collects every started service in whatever order.
        for (Intent next; (next = shadowOf(home).getNextStartedService()) != null; ) {
            services.add(next.getComponent().getClassName());
        }
        assertTrue(services.contains(NotificationService.class.getName()));
        assertTrue(services.contains(WsSockectService.class.getName()));

        // Robolectric only records the start request, so the service is built and started by hand
        // to read the foreground notification it posts.
        NotificationService notification = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        assertEquals("\"新路带司机端\"正在运行", shadowOf(notification).getLastForegroundNotification().extras.getString("android.title"));

        // The first back press only warns with a toast; the second, with no clock advance between
        // them, finishes the activity.
        home.onBackPressed();
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void whitelistIgnoreIsRememberedAndAddOpensTheGuide() {
        HomeActivity home = start();
        // The startup whitelist dialog's positive button opens the WhiteSettingActivity guide,
        // whose confirm button returns to HomeActivity.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(WhiteSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        WhiteSettingActivity guide = Robolectric.buildActivity(WhiteSettingActivity.class).setup().get();
        click(guide, R.id.queren);
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The dialog appears again, so the positive answer was not remembered; the negative answer
        // given here is.
        start();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // reset() forgets earlier dialogs, so the null below means the third start showed none at
        // all.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutClearsLoginAndOpensLogin() {
        HomeActivity home = start();
        click(home, R.id.zhuxiao);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app().getSharedPreferences("login", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void navigationOpensAmapOrTellsThereIsNoMapApp() {
        HomeActivity home = start();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, as on a device; that is what leads to the no-map toast.
        shadowOf(app()).checkActivities(true);
        click(home, R.id.daohang);
        assertEquals("设备上没有地图软件", ShadowToast.getTextOfLatestToast());

        // An Amap activity accepting ACTION_VIEW with the androidamap scheme makes the same click
        // resolve and start a route intent aimed at that package.
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.minimap.Route");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(amap);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(amap, filter);
        click(home, R.id.daohang);
        Intent route = shadowOf(home).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The destination must be dlat=35.078587, dlon=119.28919 even though no location was
        // simulated in this test.
        assertTrue(route.getDataString().contains("dlat=35.078587&dlon=119.28919"));
    }

    @Test
    public void settingsOpensAndItsRowOpensThePolicyPage() {
        HomeActivity home = start();
        click(home, R.id.setting);
        Intent toSettings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
        click(settings, R.id.privacy);
        assertEquals(DetailActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.img_back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void fixesAreKeptUntilHomeIsDestroyed() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix(35.0812, 119.2915));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getLatitude is static, so the last fix outlives the activity; a fix at 35.0812 reads
        // back as the string "35.0812".
        assertEquals("35.0812", HomeActivity.getLatitude());
        home.pause().stop().destroy();
        // Lets anything the teardown scheduled within two seconds run first. The later fix at 36.0
        // must then leave 35.0812 in place, which shows the destroyed activity takes no more
        // fixes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locations).simulateLocation(fix(36.0, 120.0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("35.0812", HomeActivity.getLatitude());
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the fix with the current elapsed realtime instead of zero, so it reads as a fresh
        // fix.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void lostNetworkIsTold() {
        start();
        // A null active network means no connection; the CONNECTIVITY_ACTION broadcast makes the
        // home screen notice and toast the disconnect.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("网络已断开，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
