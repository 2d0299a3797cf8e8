/*
 * Keeps a WebSocket session to the server and, from a background thread, sends an authentication
 * message and the vehicle's coordinates every five seconds. onCreate opens the connection and
 * starts GPS updates that write into the latitude and Longitude fields. onStartCommand starts the
 * sending loop at most once per instance, guarded by isServiceStarted. Each pass of the loop
 * overwrites those fields with values from HomeActivity's static getters before sending. onDestroy
 * clears isRunning so the loop ends, then closes the socket and removes the receiver and the
 * location updates.
 */
package com.velsarix.ihycDriver.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.velsarix.ihycDriver.constant.ServerConstant;
import com.velsarix.ihycDriver.model.socket.WebSocketUtils;
import com.velsarix.ihycDriver.model.utils.TokenManager;
import com.velsarix.ihycDriver.view.activity.HomeActivity;

// 用于webSocket与服务器沟通发送信息
public class WsSockectService extends Service {


    private WebSocketUtils webSocketUtils;
    /**
     * The field is volatile so the loop thread sees the false written by onDestroy and exits after
     * its current sleep.
     */
    private volatile boolean isRunning = true;// 默认即开启上传线程
    private LocationManager locationManager;
    /**
     * The token is read once, when the service object is constructed. A token set later is not
     * seen by this instance.
     */
    private String token = TokenManager.getInstance().getToken();
    private String Longitude, latitude;
    private String x1 = "119.289802,35.077656";
    private String x2 = "119.296303,35.080105";
    private String y1 = "119.288149,35.081475";
    private String y2 = "119.295574,35.083187";
    LatLng[] points = new LatLng[]{
            new LatLng(119.289802, 35.077656),
            new LatLng(119.296303, 35.080100),
            new LatLng(119.288149, 35.081475),
            new LatLng(119.295574, 35.083187)
    };

    private OnSendMessageListener mOnSendMessageListener;

    public void setOnSendMessageListener(OnSendMessageListener onSendMessageListener) {
        this.mOnSendMessageListener = onSendMessageListener;
    }

    /**
     * This flag is never reset, so repeated start requests to the same instance never create a
     * second sending thread.
     */
    private boolean isServiceStarted;
    /**
     * Stops the service whenever a package is removed, restarted or added. The filter built in the
     * loop limits delivery to package-scheme broadcasts.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                    || intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)
                    || intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                stopSelf();// 停止服务
            }
        }
    };
    /**
     * Stores each new fix as decimal strings, latitude first and then longitude.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Called when a new location is found.
            latitude = String.valueOf(location.getLatitude());
            Longitude = String.valueOf(location.getLongitude());
            Log.i("123123123", latitude + "," + Longitude);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private void getlocation2() {
        // locationManager must be assigned before getlocation runs, because getlocation calls
        // getBestProvider on it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取经纬度
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Called when a new location is found.
                latitude = String.valueOf(location.getLatitude());
                Longitude = String.valueOf(location.getLongitude());
                Log.i("123", latitude + Longitude);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        getlocation();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        webSocketUtils = new WebSocketUtils();
        webSocketUtils.startConnect(ServerConstant.getWsUrl(), this);
        // The connection is started before location updates, and onCreate runs once per instance,
        // so neither step repeats.
        getlocation2();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeat start request only re-asserts START_STICKY and does not start another loop.
        if (isServiceStarted) {
            return START_STICKY;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRunning) {
                        try {

                            // The JSON is built by concatenation. If token is null, Java writes
                            // the literal text null, for example "token": "null", and the check
                            // below then skips sending.
                            String json = "{" +
                                    "\"method\": \"OnConnection\"," +
                                    "\"token\": \""+token+"\"," +
                                    "\"mobileDevice\": false" +
                                    "}";

                            // Any payload containing the characters null is withheld, including a
                            // token whose own text contains them.
                            if (!json.contains("null")) {
                                webSocketUtils.sendMessage(json);
                                Log.i("666", "发送鉴权成功");
                            } else {
                                Log.i("666", "发送鉴权失败含有null");
                            }
                            // 每五秒上传一次司机的位置坐标
                            Longitude = HomeActivity.getLongitude();
                            latitude = HomeActivity.getLatitude();
                            if (Longitude != null && latitude != null) {
                                // Longitude comes first in messageContent; for example, longitude
                                // 119.2898 and latitude 35.0777 produce "119.2898,35.0777".
                                String json2 = "{" +
                                        "\"method\": \"SendVehicleLocation\"," +
                                        "\"messageContent\": \""+Longitude +"," + latitude+"\"" +
                                        "}";
                                webSocketUtils.sendMessage(json2);
                                Log.i("666",Longitude +latitude);
                            } else {
                                Log.i("666", "发送位置失败，Longitude 或 latitude 为空");
                            }
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                            filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
                            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                            filter.addDataScheme("package");
                            registerReceiver(mBroadcastReceiver, filter);
                            // The interrupt catch sits inside the while loop, so an interrupted
                            // sleep only skips to the next pass while isRunning is still true.
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        isServiceStarted = true;


        return START_STICKY;
    }

    private void getlocation() {
        // The criteria request fine accuracy and allow high power use; altitude and bearing are
        // not required.
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_FINE);
        c.setPowerRequirement(Criteria.POWER_HIGH);
        c.setAltitudeRequired(false);
        c.setBearingRequired(false);
        // Passing true limits the choice to enabled providers. If none is enabled, no updates are
        // requested and the listener's fields stay null.
        String provider = locationManager.getBestProvider(c, true);
        //获取Location
        if (provider != null) {
            // A minimum time of 0 and a minimum distance of 0 ask for every update the provider
            // produces.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isRunning is cleared first, so the loop stops sending soon after the socket is closed.
        isRunning = false;
        webSocketUtils.closeConnect();
        unregisterReceiver(mBroadcastReceiver);
        locationManager.removeUpdates(locationListener);
        Log.i("123", "已停止服务");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Callback contract for reporting whether a send succeeded, along with its message.
     */
    public interface OnSendMessageListener {
        void onSendMessage(boolean success, String message);
    }
}
