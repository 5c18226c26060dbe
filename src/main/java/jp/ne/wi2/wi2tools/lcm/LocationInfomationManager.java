/*
 * Wraps the fused location client: once started, it receives fixes on the main looper, stores each
 * one through the shared DBHelper and reports to an optional listener. Each callback passes the
 * raw result to the listener, logs every location, updates the current location, then measures the
 * distance from a reference point, lastEventLocation. When that distance reaches moveDistance
 * metres, onMove gets the full movement array and the reference moves to the current fix. The
 * reference stays null until setEventLocation copies the current location, and getDistance returns
 * zeros while it is null, so for any positive moveDistance onMove needs that call first.
 */
package jp.ne.wi2.wi2tools.lcm;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationInfomationManager extends LocationCallback {

    /**
     * Set only after updates were actually requested; it keeps startLocationUpdates from
     * registering twice.
     */
    private boolean running = false;
    private Context context;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private static final int LOCATION_REQUEST_CODE = 1;
    private Location lastLocation = null;
    private Location lastEventLocation = null;
    /**
     * Threshold in metres compared with move[0] from getDistance; 500 unless setMoveDistance
     * changes it.
     */
    private int moveDistance = 500;
    private int interval = 5;

    private DBHelper log;
    private OnLocationResultListener mListener;

    public LocationInfomationManager(Context context, OnLocationResultListener listener) {
        this.context = context;
        this.mListener = listener;

        // 位置情報クライアントの用意
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

        // Opens or reuses the single DBHelper, whose connection is shared with every other user of
        // that helper.
        log = DBHelper.getInstance(context);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        // 位置情報のコールバックを受け取った時の処理

        if (mListener != null) {
            // The listener sees the raw result before its locations are stored.
            mListener.onLocationResult(locationResult);
        }

        if (locationResult != null) {
            for (Location location : locationResult.getLocations()) {
                // ログDBへ格納
                log.addLog(location);
            }
            // getLastLocation is the newest fix in the batch, so lastLocation follows it even when
            // several fixes arrive together.
            lastLocation = locationResult.getLastLocation();
            if (mListener != null) {
                mListener.onLocationChanged(lastLocation);
            }
        } else {
            log.addLog(null);
        }

        double[] move = getDistance(lastEventLocation, locationResult.getLastLocation());
        // Example: with the default 500, a reference 600 m from the new fix fires onMove and moves
        // the reference; at 400 m nothing fires and the reference stays.
        if (move[0] >= moveDistance) {
            if (mListener != null) {
                mListener.onMove(move);
            }
            // イベント発行したら今のポイントをセットする
            lastEventLocation = lastLocation;
        }
    }

    public void startLocationUpdates(int interval) {

        // Returns without effect when the GPS provider is off or updates already run; the interval
        // given here goes to LocationRequest.setInterval, which takes milliseconds.
        if(!isGPSEnabled() || running) return;

        // 位置情報のリクエストを作る
        LocationRequest request = new LocationRequest();
        // 位置情報を取得する間隔を設定する
        request.setInterval(interval);
        // 最も高い精度の位置情報を取得するようにする
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // 位置情報の権限があるかどうか
        if ( ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // エラー：権限がない（あとで）
            if (context instanceof Activity) {
                // Without either location permission it asks for fine location when the context is
                // an Activity, then returns with running still false, so the caller must call this
                // again after the grant.
                ActivityCompat.requestPermissions(
                        (Activity) context,
                        new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },
                        LOCATION_REQUEST_CODE
                );
            }
            return;
        }

        // requestLocationUpdates => 地理情報が変更された時
        fusedLocationProviderClient.requestLocationUpdates(request,
                this,
                Looper.getMainLooper());

        running = true;
    }

    public void exportCSV(String applicationid, String newLogPath) {
        log.exportCsv(applicationid, newLogPath);
    }

    /**
     * Makes the current location the reference for the next onMove check; before any fix arrives
     * this sets it to null.
     */
    public void setEventLocation() {
        lastEventLocation = lastLocation;
    }

    public Location getLastEventLocation() {
        return lastEventLocation;
    }

    public void setInterval(int interval) {
        // Stopping first clears running, which startLocationUpdates would otherwise treat as
        // already started; if GPS is off or permission is missing, updates stay stopped.
        stopLocationUpdates();
        startLocationUpdates(interval);
    }

    public void setMoveDistance(int distance) {
        this.moveDistance = distance;
    }

    public Location getCurrentLocation() {
        return lastLocation;
    }

    public void stopLocationUpdates() {
        // 位置情報のリクエストを削除する
        fusedLocationProviderClient.removeLocationUpdates(this);
        running = false;
    }

    public boolean isRunning() {
        return this.running;
    }

    private Boolean isGPSEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so location served by the network provider alone still
        // counts as disabled.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Shows a dialog whose positive button opens the system location settings screen; the negative
     * button only closes it.
     */
    private void showLocationSettingDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("設定画面で位置情報サービスを有効にしてください");
        alertDialogBuilder.setPositiveButton("設定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        alertDialogBuilder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Returns {metres, bearing in degrees, absolute time gap in ms, metres per ms, km/h}; a null
     * in either argument gives all zeros.
     */
    public double[] getDistance(Location prev, Location current){
        double[] move = new double[5];
        if (prev == null || current == null) {
            return new double[]{ 0,0,0,0,0 };
        }

        move[0] = (prev.distanceTo(current)); // 距離
        move[1] = (prev.bearingTo(current));  // 方角
        move[2] = (Math.abs(prev.getTime() - current.getTime()));
        if (move[2] > 0) {
            move[3] = (move[0] / move[2]); // m/msec の速度
        } else {
            move[3] = (0);                 // 時間差がなければ速度は０
        }
        // Dividing by 1000 and multiplying by 1000 cancel, leaving m/ms times 3600, which is km/h:
        // 500 m over 60000 ms is about 0.00833 m/ms, and times 3600 that gives 30 km/h.
        move[4] = (move[3] / 1000 * 1000 * 60 * 60); // 時速

        return move;
    }

    public void truncate(){
        log.truncate();
    }


    /**
     * 独自のコールバックインターフェース
     */
    public interface OnLocationResultListener {
        public void onLocationResult(LocationResult result);
        public void onLocationChanged(Location location);
        /**
         * Receives the array built by getDistance, with the distance to the reference in index 0.
         */
        public void onMove(double[] distance);
    }
}
