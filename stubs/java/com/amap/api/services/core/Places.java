// Stands in for AMap's search services (web services): the place list (places.tsv beside this class) that search, geocode and location use; haversine distance; main-looper posting.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String name, province, city, district, township, street, adcode;
        public final double lat, lon;

        Place(String[] f) {
            name = f[0];
            province = f[1];
            city = f[2];
            district = f[3];
            township = f[4];
            street = f[5];
            adcode = f[6];
            lat = Double.parseDouble(f[7]);
            lon = Double.parseDouble(f[8]);
        }

        /** Province, city (once for a municipality, whose province is its city) and district. */
        public String region() {
            return province + (province.equals(city) ? "" : city) + district;
        }

        public LatLonPoint point() {
            return new LatLonPoint(lat, lon);
        }

        /** City given as a name with or without "市"; an empty city matches every place. */
        public boolean inCity(String cityName) {
            if (cityName == null || cityName.trim().isEmpty()) return true;
            String c = cityName.trim();
            return city.equals(c) || city.equals(c + "市");
        }
    }

    private static List<Place> places;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("places.tsv")) {
                if (in == null) throw new IllegalStateException("places.tsv missing from the class path");
                BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                boolean header = true;
                while ((line = r.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    if (header) {
                        header = false;
                        continue;
                    }
                    list.add(new Place(line.split("\t")));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Places whose name contains the keyword, in list order; an empty keyword finds nothing. */
    public static List<Place> byName(String keyword, String cityName) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return found;
        for (Place p : all()) {
            if (p.name.contains(keyword.trim()) && p.inCity(cityName)) found.add(p);
        }
        return found;
    }

    /** The nearest place, or null when none lies within maxMetres. */
    public static Place nearest(double lat, double lon, double maxMetres) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return bestDistance <= maxMetres ? best : null;
    }

    public static Place nearest(double lat, double lon) {
        return nearest(lat, lon, Double.MAX_VALUE);
    }

    /** Great-circle distance in metres (haversine, R = 6371000 m). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Results reach the listeners later, on the main looper, as the SDK's do. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
