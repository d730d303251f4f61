/*
 * Serializable holder for four strings, accessId, policy, signature and host, plus string lists
 * for keys, local paths, and failed and succeeded paths.
 */
package com.pelmeria.camera.oss;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OSSDatabean implements Serializable {
    private String accessId;
    private String policy;
    private String signature;
    private String host;
    /**
     * Starts empty; setKeys(String) appends to it while setKeys(List) replaces it, so call order
     * decides the contents.
     */
    private List<String> keys = new ArrayList<>();

    /**
     * Has a getter but no setter, so callers add to the returned list directly.
     */
    private List<String> onFailpath = new ArrayList<>();
    private List<String> onSucesspath = new ArrayList<>();

    private List<String> localPath = new ArrayList<>();

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<String> getKeys() {
        return keys;
    }

    public List<String> getOnFailpath() {
        return onFailpath;
    }

    public List<String> getOnSucesspath() {
        return onSucesspath;
    }

    /**
     * Replaces the whole list; the getter returns this same list, so later adds through it are
     * seen here.
     */
    public void setOnSucesspath(List<String> onSucesspath) {
        this.onSucesspath = onSucesspath;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    /**
     * Adds one key to the current list rather than replacing it.
     */
    public void setKeys(String key) {
        this.keys.add(key);
    }

    public List<String> getLocalPath() {
        return localPath;
    }

    public void setLocalPath(List<String> localPath) {
        this.localPath = localPath;
    }

    /**
     * Appends one path, first recreating the list if setLocalPath(List) left it null.
     */
    public void setLocalPath(String local) {
        Log.e("oss", "判断1 == " + local);

        Log.e("oss", "判断2 == " + (localPath == null));
        if (localPath == null) {
            localPath = new ArrayList<>();
        }

        localPath.add(local);
        Log.e("oss", "判断3 == " + localPath.size());
    }

    @Override
    public String toString() {
        // Leaves out the path lists, so logs show only the four strings and the keys.
        return "OSSDatabean{" +
                "accessId='" + accessId + '\'' +
                ", policy='" + policy + '\'' +
                ", signature='" + signature + '\'' +
                ", host='" + host + '\'' +
                ", keys=" + keys +
                '}';
    }
}
