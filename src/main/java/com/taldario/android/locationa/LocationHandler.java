/*
 * Tracks the device position as a Handler singleton. The app's location client is started first
 * and its fixes arrive through onLocationChanged and updateLocation. A fallback path registers
 * Android GPS and network listeners and looks up an address over HTTP. Each accepted fix is saved
 * to shared preferences, and its address is cached in a locationcache SQLite table keyed by
 * longitude and latitude; the city id is then resolved into static fields, preferences and that
 * table. Registered listeners hear of new locations and city ids, an UPDATE_LOCATION message is
 * queued on this Handler, and after two counted city updates dealCount calls destory to stop
 * locating.
 */
package com.taldario.android.locationa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.LocationClient;
import com.taldario.dddecorate.app.DDApplication;
import com.taldario.util.DdUtil;
import com.taldario.util.SqlQueryHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类以百度定位为基准，网络定位为辅，通过 instance() 以单例方式使用。
 * 
 */
public class LocationHandler extends Handler implements MyLocationListener {

    /**
     * Preference key for the plain longitude; saveLocation stores getLongitude() under it, so the
     * X key holds longitude.
     */
    public static final String REALXNAME = "realX";

    /**
     * Preference key for the plain latitude, written by saveLocation from getLatitude().
     */
    public static final String REALYNAME = "realY";

    /**
     * Preference key under which saveLocation stores getRealLongitude(); the Y key below holds
     * getRealLatitude().
     */
    public static final String CHINAXNAME = "chinax";

    public static final String CHINAYNAME = "chinay";

    /**
     * The shared instance created lazily by either instance() overload; transResponse also routes
     * its result through it.
     */
    private static LocationHandler handler = null;

    /**
     * Device identifier computed once by the public constructor through getPrimaryKey.
     */
    public static String primaryKey = "";

    /**
     * City id shared across the process; 0 (the initial value) or -1 makes setLocalMap resolve the
     * city again from coordinates.
     */
    public static int locationcityid;

    /**
     * Last resolved address, set by getAddrFromDb and copied into the location and message bundle
     * by updateLocation; the literal string "null" is treated as absent.
     */
    public static String locationcityAddr;

    public static String locationcityName;

    /**
     * Preferences file name; the private constructor overwrites this static, so it affects every
     * later user of the field.
     */
    public static String SHAREDPREFERENCDSNAME = "taldario";

    /**
     * AQuery used by the fallback listener for its coordinate request; only instance(Context)
     * creates it.
     */
    public static AQuery aq;

    /**
     * Static copy of the last known location kept in step with lastKnownLocation by saveLocation
     * and setLastLocation.
     */
    public static MyLocation staticLastKnowLocation = null;

    private Context mthis = null;

    private LocationManager locationManager = null;

    private TelephonyManager telephoneManager = null;

    private WifiManager wifiManager = null;

    private MyLocation lastKnownLocation = null;

    private OnGetCityNoListener onGetCityNoListener = null;

    public int mNumSatellites = 0;

    /**
     * Counts city updates since the last reset; dealCount stops locating when it reaches 2.
     */
    int locationCount = 0;

    /**
     * When true, dealCount neither counts nor stops locating.
     */
    private boolean isNoStop = false;

    private boolean isKeepupLoationUntilLocated = true;

    private boolean isNotifyAddressChange = true;

    private MyLocation lastOriginalLocation = null;

    private boolean needLog = false;

    private OnGetLocationListener getLocationListener = null;

    private OnGetRealAddressListener getRealAddressListener = null;

    private Application commonApplication = null;

    /**
     * -1 marks that no default latitude was set; setDefalutLatitude replaces it, and
     * defaultLongitude below works the same way.
     */
    public double defaultLatitude = -1;

    public double defaultLongitude = -1;

    /**
     * Gates the city lookup in updateLocation and is pushed to every device by
     * setKeepUpdateLocation.
     */
    private boolean keepUpdateLocation = true;

    /**
     * True from doLocation until destory runs.
     */
    public boolean islocation = false;

    public static final String HASLOCATIONNAME = "hasLocation";

    public static final String LOCALADDRNAME = "localaddrname";

    private Map<Integer, String> cityMap = null;

    private SharedPreferences preferences;

    private LocationClient mLocClient;

    public Context activity;

    /**
     * Result of CityManager.getCityByCoord as {id, name}; once filled it is reused and never
     * looked up again by setLocalMap.
     */
    public String[] cityInfo;

    /**
     * 初始化
     * 
     * @param context
     */
    public LocationHandler(Context context) {
        // Gets the system services, opens the preferences file and computes primaryKey (which
        // needs telephoneManager, so it must come after it). It then probes the locationcache
        // table: if the probe query throws, the table is dropped and recreated with cityid, x, y
        // and addr columns. The cursor and database are closed whatever happens.
        mthis = context;
        deviceManager = new DeviceManager();
        locationManager = (LocationManager) mthis
                .getSystemService(Context.LOCATION_SERVICE);
        telephoneManager = (TelephonyManager) mthis
                .getSystemService(Context.TELEPHONY_SERVICE);
        this.wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        preferences = context.getSharedPreferences(this.SHAREDPREFERENCDSNAME,
                Context.MODE_PRIVATE);
        primaryKey = this.getPrimaryKey(context);
        Cursor cursor = null;
        try {
            cursor = SqlQueryHelper.getinstance(mthis).executeQuery(
                    "select _id from locationcache limit 1");
        } catch (Exception e) {
            DdUtil.log("创建数据库locationcache");
            SqlQueryHelper.getinstance(mthis).execute(
                    "DROP TABLE IF EXISTS locationcache");
            SqlQueryHelper
                    .getinstance(mthis)
                    .execute(
                            "create table locationcache(_id integer primary key autoincrement,cityid integer,x nvarchar(30), y nvarchar(30),addr nvarchar(100) )");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SqlQueryHelper.getinstance(mthis).closeDb();
        }
    }

    /**
     * Used only by instance(Context, String). Unlike the public constructor it neither computes
     * primaryKey nor checks the locationcache table, and it replaces the shared preferences name
     * for the whole class.
     */
    private LocationHandler(Context context, String shareName) {
        mthis = context;
        deviceManager = new DeviceManager();
        locationManager = (LocationManager) mthis
                .getSystemService(Context.LOCATION_SERVICE);
        telephoneManager = (TelephonyManager) mthis
                .getSystemService(Context.TELEPHONY_SERVICE);
        this.wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        SHAREDPREFERENCDSNAME = shareName;
        preferences = context.getSharedPreferences(SHAREDPREFERENCDSNAME,
                Context.MODE_PRIVATE);
    }

    public Context getActivity() {
        return activity;
    }

    public void setActivity(Context activity) {
        this.activity = activity;
    }

    /**
     * Clears the device set and disables every device, then starts the application's location
     * client again.
     */
    private void updateDevice() {
        deviceManager.deviceSet.clear();
        deviceManager.disableAllDevice();
        startLocation1();
    }

    private DeviceManager deviceManager;

    public static final String GPS = LocationManager.GPS_PROVIDER;

    public static final String NETWORK = LocationManager.NETWORK_PROVIDER;

    private LocationListener mLocationListener;

    private LocationListener mNetListener;

    /**
     * Fallback path: a new SampleLocationListener becomes mLocationListener before
     * requestLocationUpdates, which removes and re-registers it.
     */
    private void startLocation2() {
        System.out.println("使用第二套定位系统");
        mLocationListener = new SampleLocationListener();
        requestLocationUpdates();
    }

    /**
     * Receives Android provider fixes for the fallback path; one instance may be registered for
     * GPS and a second one for the network provider.
     */
    private class SampleLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            // Each fix is first pushed through updateLocation with no address. Unless
            // isNoAddrInLocation2 is set, it then requests corrected coordinates, whose callback
            // overwrites lat2 and lon2 and runs the geocoding request, feeding the address back
            // through transResponse. Any failure in that callback, including a null response
            // object, is caught and only printed.
            if (loc != null) {
                lat2 = loc.getLatitude();
                lon2 = loc.getLongitude();
                latitudeString = String.valueOf(lat2);
                longitudeString = String.valueOf(lon2);
                MyLocation my = new MyLocation(loc.getLatitude(),
                        loc.getLongitude(), null);
                updateLocation(my);
                if (!isNoAddrInLocation2) {
                    // The query sends latitude as x and longitude as y; the callback expects a
                    // "result" array whose items 0 and 1 replace lat2 and lon2.
                    String urlstr = DdUtil.getUrl("http://api.example", "/json/realxy.do?x="
                            + latitudeString + "&y=" + longitudeString);
                    aq.ajax(urlstr, JSONObject.class,
                            new AjaxCallback<JSONObject>() {
                                @Override
                                public void callback(String url,
                                        JSONObject object, AjaxStatus status) {
                                    try {
                                        JSONArray result = object
                                                .getJSONArray("result");
                                        lat2 = result.getDouble(0);
                                        lon2 = result.getDouble(1);
                                        transResponse(LocationHandler.handler.execute());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Reads the satellite count from the status extras, defaulting to 0, before passing
            // the status change on.
            mNumSatellites = extras.getInt("satellites", 0);
            StatusChanged(provider, status, extras);
        }

        public void onProviderEnabled(String provider) {
            Log.e("NETWORK", "onProviderEnabled");
            // Enabling or disabling any provider reruns registration so the listeners follow which
            // providers are currently available.
            requestLocationUpdates();
        }

        public void onProviderDisabled(String provider) {
            Log.e("NETWORK", "onProviderDisabled");
            requestLocationUpdates();
        }
    }

    public void location2jsonCallback(String url, JSONObject json,
            AjaxStatus status) {

    }

    /**
     * Removes both listeners, then registers again with minTime and minDistance 0, so updates are
     * not throttled by time or distance. With GPS on, mLocationListener takes GPS and a separate
     * listener takes the network provider if it is also on. With only the network provider on,
     * mLocationListener takes it. With neither, nothing is registered.
     */
    private void requestLocationUpdates() {
        getLocationManager().removeUpdates(mLocationListener);
        if (mNetListener != null) {
            getLocationManager().removeUpdates(mNetListener);
        }
        int minTime = 0, minDistance = 0;
        if (getLocationManager().isProviderEnabled(GPS)) {
            getLocationManager().requestLocationUpdates(GPS, minTime,
                    minDistance, mLocationListener);
            try {
                if (getLocationManager().isProviderEnabled(NETWORK)) {
                    mNetListener = new SampleLocationListener();
                    getLocationManager().requestLocationUpdates(NETWORK,
                            minTime, minDistance, mNetListener);
                }
            } catch (Exception e) {
                Log.e("NETWROK", "isProviderEnabled(NETWORK) exception");
                e.printStackTrace();
            }
        } else if (getLocationManager().isProviderEnabled(NETWORK)) {
            getLocationManager().requestLocationUpdates(NETWORK, minTime,
                    minDistance, mLocationListener);
        }
    }

    private double lat2;

    private double lon2;

    private String latitudeString;

    private String longitudeString;

    /**
     * When false, the fallback listener also requests corrected coordinates and an address for
     * each fix.
     */
    private boolean isNoAddrInLocation2;

    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Once GPS reports AVAILABLE while a network listener exists, both listeners are removed and
     * set to null. The status is then forwarded when no network listener remains, or when it comes
     * from the network provider.
     */
    protected void StatusChanged(String provider, int status, Bundle extras) {
        if (mNetListener != null
                && provider.equals(GPS)
                && status == LocationProvider.AVAILABLE) {
            getLocationManager().removeUpdates(mNetListener);
            getLocationManager().removeUpdates(mLocationListener);
            mNetListener = null;
            mLocationListener = null;
            Log.e("NETWORK", "Stop NETWORK listener");
        }
        if (mNetListener == null) {
            onStatusChanged(provider, status, extras);
        } else if (mNetListener != null && provider.equals(NETWORK)) {
            onStatusChanged(provider, status, extras);
        }
    }

    /**
     * Builds a blocking POST geocoding request for the current lat2 and lon2, with 20000 ms (20 s)
     * connect and read timeouts. It must run after the corrected coordinates are written.
     */
    public HttpResponse execute() throws Exception {
        final HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 20000);
        final HttpPost httpPost = new HttpPost(DdUtil.getUrl(
                "http://ditu.google.cn", "/maps/geo?output=json&key="
                        + "abcdef" + "&q=" + lat2 + "," + lon2 + ""));
        return httpClient.execute(httpPost);
    }

    /**
     * Only a 200 response is read. The body is read line by line into one string and parsed as
     * JSON, and the first "Placemark" entry's "address" becomes the address of a new MyLocation at
     * lat2 and lon2. That location is passed to the singleton's updateLocation. An empty array or
     * a missing address does nothing, and parse errors are printed and dropped.
     */
    private void transResponse(HttpResponse response) {
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity geoEntity = response.getEntity();
            try {
                BufferedReader geoJsonReader = new BufferedReader(
                        new InputStreamReader(geoEntity.getContent()));
                StringBuffer geoJsonBuffer = new StringBuffer();
                String result = geoJsonReader.readLine();
                while (result != null) {
                    geoJsonBuffer.append(result);
                    result = geoJsonReader.readLine();
                }
                JSONObject jsonResponse = new JSONObject(
                        geoJsonBuffer.toString());
                JSONArray lca = (JSONArray) jsonResponse.get("Placemark");
                if (lca.length() > 0
                        && ((JSONObject) lca.get(0)).has("address")) {
                    MyLocation my = new MyLocation(lat2, lon2,
                            ((JSONObject) lca.get(0)).get("address").toString());
                    handler.updateLocation(my);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * start
     */
    private void startLocation1() {
        // Runs only when the stored context is an Activity. It registers this handler on the
        // DDApplication and starts that application's location client, so a non-Activity context
        // starts no locating here.
        if (this.mthis instanceof Activity) {
            System.out.println("开始定位");
            Activity act = (Activity) mthis;
            ((DDApplication) act.getApplication()).handler = this;
            mLocClient = ((DDApplication) act.getApplication()).mLocationClient;
            mLocClient.start();
        }
    }

    /**
     * A fix is accepted only when both coordinates are strictly between 0 and 1000. For example,
     * (39.9, 116.4) passes, while (0, 116.4) or (-33.8, 151.2) are dropped silently. A task id of
     * -99 switches to the fallback Android listeners instead of processing the fix. Otherwise the
     * location is saved and its address resolved, the location listener is notified, the city
     * lookup runs if enabled, and an UPDATE_LOCATION message with the coordinates is queued on
     * this Handler. An exception anywhere in that sequence skips the message.
     */
    public void updateLocation(MyLocation location) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("action", "UPDATE_LOCATION");
        if (location != null && location.getLatitude() > 0
                && location.getLongitude() > 0 && location.getLatitude() < 1000
                && location.getLongitude() < 1000) {
            if (location.getTaskId() == -99) {
                startLocation2();
            } else {
                lastLocation = location;
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                DdUtil.log("baidu:" + lat + "," + lon);
                try {
                    // Saving comes first so preferences and lastKnownLocation hold this fix before
                    // the address and city steps read shared state.
                    saveLocation(location);
                    String realAddr = getAddrFromDb(location.getRealAddress(),
                            lon, lat);
                    // The location listener is called only when an address was resolved, and
                    // locationcityAddr wins over the location's own address.
                    if (realAddr != null) {
                        if (locationcityAddr != null
                                && !"null".equals(locationcityAddr)) {
                            lastLocation.setRealAddress(locationcityAddr);
                            bundle.putString("realAddress", locationcityAddr);
                        } else if (location.getRealAddress() != null) {
                            bundle.putString("realAddress",
                                    location.getRealAddress());
                        }
                        DdUtil.log("baidu:realAddress:" + locationcityAddr);
                        if (getLocationListener != null) {
                            getLocationListener.onGetLocation(location);
                        }
                    }

                    if (keepUpdateLocation) {
                        setLocalMap(location.getLatitude(),
                                location.getLongitude(), locationcityAddr);
                    } else {
                        DdUtil.log("keepUpdateLocation为false");
                    }
                    bundle.putDouble("latitude", lat);
                    bundle.putDouble("longitude", lon);
                    bundle.putInt("taskId", location.getTaskId());
                    bundle.putString("deviceName", location.getDeviceName());
                    msg.setData(bundle);
                    this.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each call counts one update unless isNoStop is set. On the second call the count resets to 0
     * and destory stops all locating, so with the default settings two city updates end a locating
     * session.
     */
    private void dealCount() {
        if (!isNoStop) {
            locationCount++;
            DdUtil.log("baidu-locationCount:" + locationCount);
            if (locationCount == 2) {
                locationCount = 0;
                DdUtil.log("baidu-locationCount:停止定位");
                destory();
            }
        }
    }

    /**
     * The first branch runs when no city is known yet (id 0 or -1, or no name). A background
     * thread then looks up cityInfo once and stores the id and name in statics and preferences. On
     * the Activity's UI thread it notifies the city listener and calls setCityId. Without an
     * Activity the lookup is stored but nobody is notified. The else branch reuses the known id
     * for in-range coordinates. In both cases setCityId runs at the end on the caller's thread
     * with whatever cityInfo holds by then, which is null on the very first lookup.
     */
    public void setLocalMap(final double latitude, final double longitude,
            final String addr) {
        if (locationcityid == 0 || locationcityid == -1
                || locationcityName == null) {
            DdUtil.log("---------CityManager.getCityByCoord---------");
            Thread t = new Thread() {
                @Override
                public void run() {
                    if (cityInfo == null) {
                        cityInfo = CityManager.getCityByCoord(mthis, latitude,
                                longitude);
                    }
                    if (cityInfo != null && cityInfo.length >= 2) {
                        locationcityid = Integer.parseInt(cityInfo[0]);
                        locationcityName = cityInfo[1];
                        DdUtil.writePreferencesInt(mthis, "localcityid",
                                Integer.parseInt(cityInfo[0]));
                        DdUtil.writePreferences(mthis, "localcityname",
                                cityInfo[1]);
                        if (activity instanceof Activity) {
                            ((Activity) activity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (onGetCityNoListener != null) {
                                        onGetCityNoListener
                                                .onGetCityNo(locationcityid);
                                    }
                                    setCityId(latitude, longitude, addr, cityInfo);
                                }
                            });
                        }
                    }
                }
            };
            t.start();
        } else {
            if (latitude > 0 && longitude > 0 && latitude < 1000
                    && longitude < 1000) {
                DdUtil.writePreferencesInt(mthis, "localcityid", locationcityid);
                if (onGetCityNoListener != null) {
                    onGetCityNoListener.onGetCityNo(locationcityid);
                }
                // If cityInfo already holds a valid pair, setCityId below counts this update, so
                // dealCount runs here only otherwise.
                if (!hasCityId(cityInfo)) {
                    dealCount();
                }
            }
        }
        setCityId(latitude, longitude, addr, cityInfo);
    }

    /**
     * Valid means exactly two elements and a non-empty first element parsing to neither 0 nor -1.
     * For example, {"131","X"} passes, while {"0","X"}, {"-1","X"} or a three-element array fail.
     * A non-numeric first element makes parseInt throw NumberFormatException.
     */
    private static boolean hasCityId(String[] info) {
        return info != null && info.length == 2 && info[0] != null
                && info[0].length() > 0 && Integer.parseInt(info[0]) != 0
                && Integer.parseInt(info[0]) != -1;
    }

    /**
     * For a valid cityInfo this writes the id to the cache table, the preferences and the static
     * field, notifies the city listener and counts the update through dealCount. Each call with a
     * valid pair therefore brings destory one step nearer.
     */
    private void setCityId(double latitude, double longitude, String addr,
            String[] cityInfo) {
        if (hasCityId(cityInfo)) {
            this.setCityIdToDb(Integer.parseInt(cityInfo[0]), addr, longitude,
                    latitude);
            DdUtil.writePreferencesInt(mthis, "localcityid",
                    Integer.parseInt(cityInfo[0]));
            DdUtil.writePreferences(mthis, "localcityname", cityInfo[1]);
            locationcityid = Integer.parseInt(cityInfo[0]);
            if (onGetCityNoListener != null) {
                onGetCityNoListener.onGetCityNo(Integer.parseInt(cityInfo[0]));
            }
            dealCount();
            this.showMessage("取到了城市号：" + cityInfo[0] + ":" + cityInfo[1]);
        }
    }

    public boolean isKeepupLoationUntilLocated() {
        return isKeepupLoationUntilLocated;
    }

    public void setOnGetCityNoListener(OnGetCityNoListener onGetCityNoListener) {
        this.onGetCityNoListener = onGetCityNoListener;
    }

    public void setKeepupLoationUntilLocated(boolean isKeepupLoationUntilLocated) {
        this.isKeepupLoationUntilLocated = isKeepupLoationUntilLocated;
    }

    public boolean isNotifyAddressChange() {
        return isNotifyAddressChange;
    }

    public void setNotifyAddressChange(boolean isNotifyAddressChange) {
        this.isNotifyAddressChange = isNotifyAddressChange;
    }

    public boolean isNeedLog() {
        return needLog;
    }

    public void setNeedLog(boolean needLog) {
        this.needLog = needLog;
    }

    public void logCont(String cont) {
        DdUtil.log(cont);
    }

    /**
     * Lazily falls back to the DDApplication instance when no application was set.
     */
    public Application getCommonApplication() {
        if (commonApplication == null) {
            commonApplication = DDApplication.getInstance();
        }
        return commonApplication;
    }

    public void setCommonApplication(Application commonApplication) {
        this.commonApplication = commonApplication;
    }

    public MyLocation getLastOriginalLocation() {
        return lastOriginalLocation;
    }

    public void setLastOriginalLocation(MyLocation lastOriginalLocation) {
        this.lastOriginalLocation = lastOriginalLocation;
    }

    public Context getContext() {
        return mthis;
    }

    public void setContext(Context context) {
        this.mthis = context;
    }

    /**
     * Creates the singleton and its AQuery on the first call only; later calls ignore the context
     * passed in and return the existing instance.
     */
    public static LocationHandler instance(Context context) {
        if (handler == null) {
            handler = new LocationHandler(context);
            aq = new AQuery(context);
        }
        return handler;
    }

    /**
     * Unlike the other overload, this one replaces the context on every call and does not create
     * the AQuery.
     */
    public static LocationHandler instance(Context context, String sharename) {
        if (handler == null) {
            handler = new LocationHandler(context, sharename);
        }
        handler.mthis = context;
        return handler;
    }

    public void setSharePrefrenceName(String name) {
    }

    public void setDefalutLatitude(double _defaultLatitude) {
        defaultLatitude = _defaultLatitude;
    }

    public void setDefaultLongitude(double defaultLongitude) {
        this.defaultLongitude = defaultLongitude;
    }

    /**
     * Static last accepted fix, set by updateLocation before the address and city steps run.
     */
    public static MyLocation lastLocation = null;

    /**
     * Clears both stored locations so the next fix starts fresh, then starts locating again.
     */
    public void refreshLocation(boolean keepupLocation) {
        setLastLocation(null);
        setLastOriginalLocation(null);
        this.doLocation();
    }

    /**
     * Falls back in order from device id to SIM serial to the Wi-Fi MAC address, with any
     * exception only printed. If all of these fail, the current time in milliseconds is used, so
     * that fallback differs between calls. A device id of exactly two characters is skipped by the
     * first check (<= 2), but a two-character SIM serial or MAC is kept (< 2).
     */
    public String getPrimaryKey(Context context) {
        String tmDevice = "";
        try {
            tmDevice = this.telephoneManager.getDeviceId();
            if (tmDevice == null || tmDevice.length() <= 2) {
                tmDevice = this.telephoneManager.getSimSerialNumber();
            }
            if (tmDevice == null || tmDevice.length() < 2) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                tmDevice = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tmDevice == null || tmDevice.length() < 2) {
            tmDevice = System.currentTimeMillis() + "";
        }
        return tmDevice;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public void setWifiManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Does nothing when the value is unchanged; otherwise it stores the value and pushes it to
     * each device in the device manager's list.
     */
    public void setKeepUpdateLocation(boolean keepUpdateLocation) {
        if (this.keepUpdateLocation != keepUpdateLocation) {
            this.keepUpdateLocation = keepUpdateLocation;
            List<LocationDevice> deviceList = deviceManager.getDeviceList();
            for (LocationDevice locationDevice : deviceList) {
                locationDevice.keepUpdateLocation(keepUpdateLocation);
            }
        }
    }

    /**
     * 开始定位（由应用的定位客户端），定位结束前 islocation 为 true
     */
    public void doLocation() {
        islocation = true;
        startLocation1();
    }

    public void showMessage(String msg) {
        if (needLog) {
            DdUtil.log(msg);
        }
    }

    public void setOnGetLocationListener(
            OnGetLocationListener onGetLocationListener) {
        this.getLocationListener = onGetLocationListener;
    }

    public void setOnGetRealAddressListener(
            OnGetRealAddressListener onGetRealAddressListener) {
        this.getRealAddressListener = onGetRealAddressListener;
    }

    /**
     * Reads "localcityid" from this handler's preferences file, giving -1 when nothing is stored.
     */
    public int getLocalCityNo() {
        int id = preferences.getInt("localcityid", -1);
        return (id);
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    /**
     * Entry point for fixes from the location client; they go through the same filtering as every
     * other fix.
     */
    public void onLocationChanged(MyLocation location) {
        updateLocation(location);
    }

    /**
     * 转义 SQL 字符串字面量中的单引号，null 原样返回
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * With no address (null or the string "null"), DdUtil.getAddr supplies the address and city
     * id, and each is kept only when non-null. With an address, that address becomes current and
     * is written to the cache row whose x equals the longitude and y the latitude: the row is
     * updated if it exists, otherwise inserted. The static address is returned, so a failed lookup
     * returns the previous value.
     */
    private String getAddrFromDb(String addr, double lon, double lat) {
        if (addr == null || "null".equals(addr)) {
            HashMap<String, String> item = DdUtil.getAddr(lon, lat);
            String address = item.get("addr");
            String cityid = item.get("cityid");
            if (cityid != null) {
                locationcityid = Integer.parseInt(cityid);
            }
            if (address != null) {
                locationcityAddr = address;
            }
        } else {
            locationcityAddr = addr;
            int cont = SqlQueryHelper.getinstance(mthis).selectCount(
                    "select _id from locationcache where x=" + lon
                            + " and y=" + lat);
            if (cont > 0) {
                SqlQueryHelper.getinstance(mthis).execute(
                        "update locationcache set addr='" + escapeSql(addr)
                                + "'  where  x=" + lon + " and  y=" + lat);
            } else {
                SqlQueryHelper
                        .getinstance(mthis)
                        .execute(
                                "insert into locationcache (x,y,addr) values ('"
                                        + lon + "','" + lat + "','"
                                        + escapeSql(locationcityAddr) + "')");
            }
        }
        return locationcityAddr;
    }

    /**
     * Ignores ids 0 and -1. Otherwise it updates the address and city id of the cache row at these
     * coordinates, or inserts a new row with the current static address. A failing count query
     * counts as 0, which leads to the insert.
     */
    private String setCityIdToDb(int cityid, String addr, double lon, double lat) {
        if (cityid != 0 && cityid != -1) {
            locationcityid = cityid;
            int cont = 0;
            try {
                cont = SqlQueryHelper.getinstance(mthis).selectCount(
                        "select _id from locationcache where x=" + lon
                                + " and y=" + lat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cont > 0) {
                SqlQueryHelper.getinstance(mthis).execute(
                        "update locationcache set addr='" + escapeSql(addr)
                                + "',cityid=" + cityid + " where x=" + lon
                                + " and y=" + lat);
            } else {
                SqlQueryHelper
                        .getinstance(mthis)
                        .execute(
                                "insert into locationcache (x,y,addr,cityid) values ('"
                                        + lon + "','" + lat + "','"
                                        + escapeSql(locationcityAddr) + "'," + cityid + ")");
            }
        }
        return locationcityAddr;
    }

    /**
     * Null clears both stored locations. The first non-null value is stored as the same object
     * reference. Later values only copy latitude and longitude into that object, so anyone holding
     * it sees the new coordinates while its other fields stay as they were.
     */
    public void setLastLocation(MyLocation location) {
        if (location == null) {
            lastKnownLocation = null;
            staticLastKnowLocation = null;
        } else {
            if (lastKnownLocation == null) {
                lastKnownLocation = location;
            } else {
                lastKnownLocation.setLatitude(location.getLatitude());
                lastKnownLocation.setLongitude(location.getLongitude());
            }
            if (staticLastKnowLocation == null) {
                staticLastKnowLocation = location;
            } else {
                staticLastKnowLocation.setLatitude(location.getLatitude());
                staticLastKnowLocation.setLongitude(location.getLongitude());
            }
        }
    }

    /**
     * Reads the flag with a default of true and then writes false, so the result shows whether the
     * flag had been written before this call.
     */
    public boolean isFirstRun(Context mthis) {
        boolean isFirstRun = DdUtil.readPreferencesBoolean(mthis,
                "isCreatLocationFirstRun2", true);

        DdUtil.writePreferences(mthis, "isCreatLocationFirstRun2", false);

        return isFirstRun;
    }

    /**
     * Synchronized so concurrent saves do not interleave the preference writes. The location
     * object itself becomes both the instance and the static last-known location. The five values
     * and the hasLocation flag are committed together, and a failed commit is printed and ignored.
     */
    public synchronized void saveLocation(MyLocation location) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "UPDATE_REAL_LOCATION");
        if (location != null) {
            bundle.putDouble("latitude", location.getLatitude());
            bundle.putDouble("longitude", location.getLongitude());
            bundle.putInt("taskId", location.getTaskId());
            bundle.putString("deviceName", location.getDeviceName());
            bundle.putString("city", location.getCity());
            bundle.putString("province", location.getProvince());
            bundle.putString("district", location.getDistrict());
            bundle.putString("street", location.getStreet());
            bundle.putString("streetNo", location.getStreetNo());
            bundle.putString("reallongitude",
                    location.getRealLongitude() + "");
            bundle.putString("reallatitude", location.getRealLatitude() + "");
            bundle.putString("realAddress", location.getRealAddress());
            lastKnownLocation = location;
            staticLastKnowLocation = location;

            try {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(LOCALADDRNAME, location.getRealAddress());

                editor.putString(REALXNAME, String.valueOf(location.getLongitude()));

                editor.putString(REALYNAME, String.valueOf(location.getLatitude()));

                editor.putString(CHINAXNAME, String.valueOf(location.getRealLongitude()));

                editor.putString(CHINAYNAME, String.valueOf(location.getRealLatitude()));

                editor.putBoolean(HASLOCATIONNAME, true);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setCityMap(Map<Integer, String> cityMap) {
        this.cityMap = cityMap;
    }

    /**
     * A null message queues nothing; otherwise a GET_MESSAGE message carrying the text is queued
     * on this Handler.
     */
    public void updateMessage(String msg) {
        Message msgObj = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("action", "GET_MESSAGE");
        if (msg != null) {
            bundle.putString("message", msg);
            msgObj.setData(bundle);
            this.sendMessage(msgObj);
        }
    }

    public TelephonyManager getTelephoneManager() {
        return telephoneManager;
    }

    public void setTelephoneManager(TelephonyManager telephoneManager) {
        this.telephoneManager = telephoneManager;
    }

    /**
     * Any device status change restarts locating through updateDevice.
     */
    public void onDeviceStatusChange(String device) {
        updateDevice();
    }

    public String getConfigString(int id) {
        return mthis.getResources().getString(id);
    }

    /**
     * Marks locating as finished and stops the location client and every device. It then removes
     * both Android listeners, with any exception printed. The listener fields are left set, so
     * requestLocationUpdates can remove them again later.
     */
    public void destory() {
        islocation = false;
        deviceManager.deviceSet.clear();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        List<LocationDevice> deviceList = deviceManager.getDeviceList();
        for (LocationDevice locationDevice : deviceList) {
            locationDevice.destory();
        }
        try {
            if (mLocationListener != null) {
                getLocationManager().removeUpdates(mLocationListener);
            }
            if (mNetListener != null) {
                getLocationManager().removeUpdates(mNetListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
