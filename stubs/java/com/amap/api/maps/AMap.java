// Stands in for AMap's map (renderer): a plain map model of markers, circles, polylines, camera and listeners; touches on its MapView become pans and taps.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    // Markers are added and removed from background tasks too (the route screen's AsyncTasks).
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);

    private OnMapTouchListener touchListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private volatile Location myLocation;

    private volatile Marker infoWindowMarker;
    private View infoWindowView;

    private float downX, downY;
    private boolean dragging;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            if (marker == infoWindowMarker) hideInfoWindow(marker);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            onMain(() -> showWindow(marker));
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            onMain(() -> {
                if (marker == infoWindowMarker) {
                    view.removeInfoWindow(infoWindowView);
                    infoWindowMarker = null;
                    infoWindowView = null;
                }
            });
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == infoWindowMarker;
        }

        @Override
        public LatLng fromScreenLocation(int x, int y) {
            return projection.fromScreenLocation(new Point(x, y));
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** A move to where the camera already is changes nothing and tells nobody, like the SDK. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.move.apply(camera, view.getWidth(), view.getHeight());
        if (setCamera(next)) postCameraFinish();
    }

    private boolean setCamera(CameraPosition next) {
        if (next.equals(camera)) return false;
        camera = next;
        OnCameraChangeListener l = cameraChangeListener;
        if (l != null) l.onCameraChange(next);
        return true;
    }

    // The renderer reports the end of a move after drawing it, i.e. later on the main thread.
    private void postCameraFinish() {
        main.post(() -> {
            OnCameraChangeListener l = cameraChangeListener;
            if (l != null) l.onCameraChangeFinish(camera);
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerOwner);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** Every marker on the map (the model draws no viewport, so all of them count as on screen). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** The circles on the map (model accessor; the SDK draws them). */
    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        if (locationActive) deactivateLocation();
        locationSource = source;
        if (myLocationEnabled) activateLocation();
    }

    /** true activates the LocationSource with a listener that keeps "my location"; false deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        // Only the last location the source reports is kept; unlike the SDK map, no location dot
        // is drawn.
        myLocationEnabled = enabled;
        if (enabled) activateLocation();
        else deactivateLocation();
    }

    private void activateLocation() {
        if (locationActive || locationSource == null) return;
        locationActive = true;
        locationSource.activate(location -> myLocation = location);
    }

    void deactivateLocation() {
        if (!locationActive) return;
        locationActive = false;
        locationSource.deactivate();
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    private void showWindow(Marker marker) {
        if (!marker.isInfoWindowEnable() || !markers.contains(marker)) return;
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            if (marker.getTitle() == null || marker.getTitle().isEmpty()) return;
            TextView text = new TextView(view.getContext());
            String snippet = marker.getSnippet();
            text.setText(snippet == null || snippet.isEmpty() ? marker.getTitle() : marker.getTitle() + "\n" + snippet);
            window = text;
        }
        if (infoWindowView != null) view.removeInfoWindow(infoWindowView);
        infoWindowMarker = marker;
        infoWindowView = view.addInfoWindow(window, projection.toScreenLocation(marker.getPosition()),
                () -> {
                    OnInfoWindowClickListener l = infoWindowClickListener;
                    if (l != null) l.onInfoWindowClick(marker);
                });
    }

    /** Touches that reach the map view: the touch listener sees each; a drag pans, a tap hits a marker or the map. */
    void onTouch(MotionEvent event) {
        OnMapTouchListener l = touchListener;
        if (l != null) l.onTouch(event);
        // Only single-pointer drags and taps are handled; unlike the SDK map, pinch zoom and
        // rotation gestures do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) break;
                dragging = true;
                pan(event.getX() - downX, event.getY() - downY);
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) postCameraFinish();
                else tap(Math.round(event.getX()), Math.round(event.getY()));
                dragging = false;
                break;
            default:
                break;
        }
    }

    private void pan(float dx, float dy) {
        CameraPosition c = camera;
        double s = Projection.pixelsPerDegree(c.zoom);
        setCamera(new CameraPosition(new LatLng(c.target.latitude + dy / s, c.target.longitude - dx / s),
                c.zoom, c.tilt, c.bearing));
    }

    private void tap(int x, int y) {
        float radius = 24 * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Marker m : markers) {
            Point p = projection.toScreenLocation(m.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= radius && (hit == null || m.getZIndex() >= hit.getZIndex())) hit = m;
        }
        if (hit != null) {
            OnMarkerClickListener l = markerClickListener;
            if (l == null || !l.onMarkerClick(hit)) hit.showInfoWindow();
            return;
        }
        if (infoWindowMarker != null) infoWindowMarker.hideInfoWindow();
        OnMapClickListener l = mapClickListener;
        if (l != null) l.onMapClick(projection.fromScreenLocation(new Point(x, y)));
    }
}
