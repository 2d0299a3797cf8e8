/*
 * Home screen of the driver app. initData shows the stored plate number and wires the logout,
 * JieDan, Waybill, navigation, location-view and settings tiles. It also starts background
 * services, registers a connectivity receiver and prompts for battery-optimization exemption and a
 * per-brand whitelist. onCreate separately asks for fine location; once granted, getlocation
 * subscribes to updates that write the static latitude and longitude strings. Helpers that open
 * outside settings screens finish this activity, whose onDestroy then releases location updates,
 * unregisters the receiver and stops the socket and notification services.
 */
package com.velsarix.ihycDriver.view.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.base.BaseActivity;
import com.velsarix.ihycDriver.constant.PhoneConstant;
import com.velsarix.ihycDriver.model.Tool;
import com.velsarix.ihycDriver.persenter.MyPresenter;
import com.velsarix.ihycDriver.service.NotificationService;
import com.velsarix.ihycDriver.service.WsSockectService;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity<MyPresenter> {
    private ArrayList<Integer> imagePath;
    private ConstraintLayout homeLiner;
    private LinearLayout jiedan;
    private LinearLayout yundan;
    private LinearLayout daohang;
    private LinearLayout chakan;
    private LinearLayout setting;
    /**
     * Editor over the "login" preferences, kept as a field so the logout dialog can clear them.
     */
    private SharedPreferences.Editor ed;
    private SharedPreferences sp;
    private TextView carname;
    private TextView zhuxiao;

    /**
     * Both location fields stay null until getlocation runs; they are fields so onDestroy can
     * remove the listener.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Request code shared by both permission requests; onRequestPermissionsResult acts only on
     * this value.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Static so the last fix outlives this instance and can be read through the static getters
     * without a reference to the activity; both stay null until the first location update.
     */
    private static String latitude; //纬度
    private static String Longitude; //经度

    /**
     * Registered as the connectivity receiver in initData and unregistered in onDestroy.
     */
    public Tool tool;


    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {

        HomeActivity.latitude = latitude;
    }

    public static String getLongitude() {
        return Longitude;
    }

    public static void setLongitude(String longitude) {

        Longitude = longitude;
    }

    //注解：Banner 加载图片类
    private class MyImageLoader extends ImageLoader {
        /**
         * Loads whatever path the banner supplies through Glide, using the application context so
         * the request is tied to the application rather than to the passed context.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .into(imageView);
        }
    }


    @Override
    public void Error(String msg) {

    }

    @Override
    public void Success(Object o) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        jiedan = findViewById(R.id.jiedan);
        yundan = findViewById(R.id.yundan);
        daohang = findViewById(R.id.daohang);
        chakan = findViewById(R.id.chakan);
        setting = findViewById(R.id.setting);
        homeLiner = findViewById(R.id.homeLiner);
        carname = findViewById(R.id.carname);
        zhuxiao = findViewById(R.id.zhuxiao);

    }


    @Override
    protected MyPresenter initPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initData() {
        // The plate number comes from the "login" preferences; an absent key gives an empty label.
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String name = sp.getString("carnum", "");
        ed = sp.edit();
        carname.setText(name);
        zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                // name is captured when initData runs, so the dialog shows the plate as it was
                // read at that moment.
                builder.setTitle("退出账户").setMessage("账户退出后，您将无法使用当前账户相关功能\n当前车牌号：" + name).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setPositiveButton("确认注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // clear() removes every key in the "login" preferences, not only the
                        // plate. apply() writes in the background before the login screen opens
                        // and this one finishes.
                        ed.clear();
                        ed.apply();
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                        finish();
                    }
                });
                // 显示弹窗
                builder.show();
            }
        });


        homeLiner.setVisibility(View.VISIBLE);


        tool = new Tool();
        // The activity is handed to the tool before it is registered as a receiver below.
        tool.setActivity(this); // 确保在调用这一行之前，你已经获取到了Activity的实例
        // 开启Tool服务
        startService(new Intent(HomeActivity.this, Tool.class));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered with this activity's context, so onDestroy must unregister it; unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(tool, intentFilter);
        // Opens the system prompt that asks to exempt this package from battery optimization.
        requestIgnoreBatteryOptimizations(this);
        isIgnoringBatteryOptimizations(this);
        // Any exception from starting the notification service is caught and reported only as a
        // short toast.
        try {
            startService(new Intent(HomeActivity.this, NotificationService.class));
        } catch (Exception e) {
            Toast.makeText(this, "6", Toast.LENGTH_SHORT).show();
        }

        jiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, JieDanActivity.class));
            }
        });
        yundan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, WaybillActivity.class));
            }
        });
        daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 构造高德地图导航的URL
                try {
                    // The three map intents are tried in a fixed order, and setPackage limits each
                    // one to a single app. A missing app makes startActivity throw
                    // ActivityNotFoundException, and control falls to the next nested try. The
                    // URLs and package names are fields declared near the end of the class.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage(amapPackageName);
                    intent.setData(Uri.parse(amapUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 如果高德地图应用未安装，尝试启动百度地图
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage(baiduPackageName);
                        intent.setData(Uri.parse(baiduUrl));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        // 如果百度地图应用也未安装，尝试启动腾讯地图
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage(tencentPackageName);
                            intent.setData(Uri.parse(tencentUrl));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e3) {
                            // Reached only when none of the three apps resolves its intent.
                            e3.printStackTrace();
                            Toast.makeText(HomeActivity.this, "设备上没有地图软件", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        });
        chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ViewLocationActivity.class));
            }
        });

        // Runs each time initData runs unless the "ignoreAlertDialog" flag has been saved.
        showAlertDialog();
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
            }
        });

        // Stopped again in onDestroy, so this service's run follows this screen's lifetime.
        startService(new Intent(HomeActivity.this, WsSockectService.class));


    }

    private void showAlertDialog() {
        SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        boolean ignoreAlertDialog = preferences.getBoolean("ignoreAlertDialog", false);

        // Only the negative button saves the flag. Choosing the positive button or dismissing the
        // dialog leaves it false, so the dialog appears again next time.
        if (!ignoreAlertDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle("获取白名单")
                    .setMessage("应用需要手动添加白名单")
                    .setPositiveButton("一键添加", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // gotoWhiteListSetting may finish this activity after it launches the
                            // settings screen.
                            gotoWhiteListSetting(HomeActivity.this);
                        }
                    })
                    .setNegativeButton("我已添加，忽略此弹窗", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 关闭弹窗并设置 SharedPreferences
                            dialog.dismiss();
                            SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("ignoreAlertDialog", true);
                            editor.apply();
                        }
                    });

            builder.show();
        }
    }

    /**
     * Called from onCreate. Without fine location it first shows an explanation dialog, and only
     * its positive button fires the system request; cancel leaves updates off until the next
     * onCreate. With the permission already held, it subscribes straight away.
     */
    private void requestLocationPermission() {
        // 检查是否已经有位置权限
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果尚未授予位置权限，请求用户授予权限
            new AlertDialog.Builder(this)
                    .setTitle("位置权限请求")
                    .setMessage("我们需要您的位置信息来提供更好的服务。请允许我们获取您的位置。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(HomeActivity.this,
                                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_LOCATION_PERMISSION);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            // 已经有位置权限，执行您的位置服务操作
            // 进行定位操作
            getlocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked. Both requests made here list fine location first, so a
        // grant of fine location alone starts updates.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意了位置权限，进行定位操作
                getlocation();
            } else {
                // 用户拒绝了位置权限
                Toast.makeText(this, "您拒绝了位置权限，某些功能可能无法正常工作。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when this package is already exempt from battery optimization, and false as
     * well when the power service is unavailable.
     */
    public boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return false;
    }

    /**
     * Any failure to open the system prompt, such as no activity handling the action, is printed
     * and ignored.
     */
    public void requestIgnoreBatteryOptimizations(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new listener and replaces the field; onDestroy removes whichever listener
     * the field then holds.
     */
    private void getlocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix overwrites both static strings; a fix at 35.5, 119.2 stores "35.5" and
                // "119.2".
                latitude = String.valueOf(location.getLatitude());
                Longitude = String.valueOf(location.getLongitude());
                Log.i("123", latitude + Longitude);


            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

        // Updates start when fine or coarse location is granted. Otherwise both are requested, and
        // the outcome arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 请求位置权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {
            // 开始定位更新
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);

            // The true argument limits the choice to enabled providers; with none enabled it
            // returns null and no updates are requested.
            String bestProvider = locationManager.getBestProvider(criteria, true);
            // Updates come at most every 1000 ms and only after a move of at least 0.5 m.
            if (bestProvider != null) {
                // 请求位置更新
                locationManager.requestLocationUpdates(bestProvider, 1000, 0.5f, locationListener);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exemption query is available from API 23 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoringBatteryOptimizations(this);
        }
    }


    // 通过Build.BRAND来匹配对应的机型
    public String checkPhoneFirm() {

        // 1、获取手机厂商
        String manufacturer = android.os.Build.BRAND.toLowerCase();
        // 2、根据对应厂商来进行白名单设置

        if (manufacturer.equals("huawei") || manufacturer.equals("honor")) { // 华为厂商
            // Matching uses the lowercased Build.BRAND, so a brand string in any letter case
            // matches its listed lowercase name.
            return PhoneConstant.IS_HUAWEI;
        } else if (manufacturer.equals("xiaomi")) {   // 小米厂商
            if (android.os.Build.BRAND != null) {
                return PhoneConstant.IS_XIAOMI;
            }
        } else if (manufacturer.equals("oppo")) { // OPPO厂商
            if (android.os.Build.BRAND != null) {
                return PhoneConstant.IS_OPPO;
            }

        } else if (manufacturer.equals("vivo")) {   // VIVO厂商
            if (android.os.Build.BRAND != null) {
                return PhoneConstant.IS_VIVO;
            }

        } else if (manufacturer.equals("meizu")) {   // 魅族厂商
            if (android.os.Build.BRAND != null) {
                return PhoneConstant.IS_MEIZU;
            }

        } else if (manufacturer.equals("samsung")) {   // 三星厂商
            if (android.os.Build.BRAND != null) {
                return PhoneConstant.IS_SAMSUNG;
            }

        } else if (manufacturer.equals("letv")) {   // 乐视厂商
            if (android.os.Build.BRAND != null) {
                return PhoneConstant.IS_LETV;
            }
        } else if (manufacturer.equals("smartisan")) {   // 锤子厂商
            if (android.os.Build.BRAND != null) {
                return PhoneConstant.IS_SMARTISAN;
            }
        }
        // Brands not in the list yield an empty string.
        return "";
    }

    /**
     * Chooses a brand-specific settings screen from checkPhoneFirm's constant, which is recomputed
     * for each comparison. A brand with no match gets a toast and the in-app WhiteSettingActivity
     * instead.
     */
    public void gotoWhiteListSetting(Context context) {
        // 跳转到手机原声设置页面
        if (checkPhoneFirm().equals(PhoneConstant.IS_HUAWEI)) {
            // The second component is tried only if the first call throws something other than
            // ActivityNotFoundException, because showActivity handles that exception itself.
            try {
                showActivity("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", context);
            } catch (Exception e) {

                showActivity("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", context);

            }
        } else if (checkPhoneFirm().equals(PhoneConstant.IS_XIAOMI)) {   // 小米厂商

            showActivity("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity", context);

        } else if (checkPhoneFirm().equals(PhoneConstant.IS_OPPO)) { // OPPO厂商
            // The nested tries walk several package names in order. The two-argument showActivity
            // catches every Exception itself and falls back to WhiteSettingActivity.
            try {
                showActivity("com.coloros.phonemanager", context);
            } catch (Exception e1) {
                try {
                    showActivity("com.oppo.safe", context);
                } catch (Exception e2) {
                    try {
                        showActivity("com.coloros.oppoguardelf", context);
                    } catch (Exception e3) {
                        showActivity("com.coloros.safecenter", context);

                    }
                }
            }
        } else if (checkPhoneFirm().equals(PhoneConstant.IS_VIVO)) {   // VIVO厂商

            showActivity("com.iqoo.secure", context);


        } else if (checkPhoneFirm().equals(PhoneConstant.IS_MEIZU)) {   // 魅族厂商

            showActivity("com.meizu.safe", context);

        } else if (checkPhoneFirm().equals(PhoneConstant.IS_SAMSUNG)) {   // 三星厂商
            try {
                showActivity("com.samsung.android.sm_cn", context);
            } catch (Exception e) {
                showActivity("com.samsung.android.sm", context);
            }


        } else if (checkPhoneFirm().equals(PhoneConstant.IS_LETV)) {   // 乐视厂商

            showActivity("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity", context);

        } else if (checkPhoneFirm().equals(PhoneConstant.IS_SMARTISAN)) {   // 锤子厂商
            showActivity("com.smartisanos.security", context);


        } else {    // 其它厂商
            // 手动引导
            Toast.makeText(this, "未能成功跳转，请手动添加", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(HomeActivity.this, WhiteSettingActivity.class);
            startActivity(intent);

        }
    }


    /**
     * Launches a package through its launcher intent. getLaunchIntentForPackage returns null when
     * the package has no launch entry, and whatever startActivity then throws is caught here. On
     * success or failure this activity finishes, which runs onDestroy and stops its services.
     */
    public void showActivity(String packageName, Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // 手动引导
            Toast.makeText(this, "未能成功跳转，请手动添加", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(HomeActivity.this, WhiteSettingActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 通过ComponentName调转到需要跳转的页面
     *
     * @param packageName
     * @param activity
     */
    public void showActivity(String packageName, String activity, Context context) {
        try {
            Intent intent = new Intent();
            // NEW_TASK starts the target component in its own task. Only ActivityNotFoundException
            // falls back to WhiteSettingActivity; other exceptions propagate to the caller.
            intent.setComponent(new ComponentName(packageName, activity));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // 手动引导
            Toast.makeText(this, "未能成功跳转，请手动添加", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(HomeActivity.this, WhiteSettingActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // (腾讯地图),
    String tencentUrl = "qqmap://map/routeplan?type=drive&to=示例货运站&tocoord=" + 35.078587 + "," + 119.28919 + "&referer=com.velsarix.lhycDriver";

    // (高德地图),
    String amapUrl = "androidamap://route?sourceApplication=com.velsarix.lhycDriver&dlat=" + 35.078587 + "&dlon=" + 119.28919 + "&dname=示例货运站&dev=0&t=0";

    // (百度地图),
    String baiduUrl = "baidumap://map/navi?query=" + "示例货运站&src=com.velsarix.lhycDriver";
    // 百度地图的包名
    String baiduPackageName = "com.baidu.BaiduMap";

    // 腾讯地图的包名
    String tencentPackageName = "com.tencent.map";

    // 高德地图的包名
    String amapPackageName = "com.autonavi.minimap";
    boolean isIgnoring = false;
    // 上次点击返回键的时间
    private long lastBackPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup runs first, then the location request.
        super.onCreate(savedInstanceState);

        requestLocationPermission(); // 在onCreate或其他适当的地方调用此方法来请求位置权限
    }

    /**
     * Stops the socket and notification services that initData started, once this screen is
     * destroyed, and releases its location updates and connectivity receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is set only by getlocation, so it stays null if updates never started,
        // and removal is then skipped.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Pairs with the registration in initData.
        unregisterReceiver(tool);
        stopService(new Intent(HomeActivity.this, WsSockectService.class));
        stopService(new Intent(HomeActivity.this, NotificationService.class));
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // lastBackPressedTime starts at 0, so the first press always shows the toast. For example,
        // a press at 10,000 ms is recorded; a press at 11,500 ms is 1,500 ms later, under 2,000,
        // so the activity closes. A press at 12,500 ms would instead show the toast again and
        // restart the window.
        if (currentTimeMillis - lastBackPressedTime < TIME_INTERVAL) {
            // 如果当前点击时间与上次点击时间的时间间隔小于设定的时间间隔，退出程序
            super.onBackPressed();
            finish();
        } else {
            // 否则，显示提示信息
            Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressedTime = currentTimeMillis;
        }
    }

    // 设置时间间隔为2秒
    private static final int TIME_INTERVAL = 2000;


}
