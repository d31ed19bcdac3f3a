/*
 * Immutable record of one LAN peer, with value equality over all five fields.
 */
package app.lan;

import java.util.Objects;

import org.json.JSONObject;

/** A LAN peer heard from a UDP discovery broadcast. */
public final class Peer {

    public final String deviceId;
    public final String name;
    public final String ip;
    public final JSONObject meta;
    public final long lastSeen;

    public Peer(String deviceId, String name, String ip, JSONObject meta, long lastSeen) {
        this.deviceId = deviceId;
        this.name = name;
        this.ip = ip;
        this.meta = meta;
        this.lastSeen = lastSeen;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Peer)) return false;
        Peer peer = (Peer) other;
        if (!Objects.equals(deviceId, peer.deviceId)) return false;
        if (!Objects.equals(name, peer.name)) return false;
        if (!Objects.equals(ip, peer.ip)) return false;
        if (!Objects.equals(meta, peer.meta)) return false;
        // lastSeen is part of equality, so the same device heard at two different times gives two
        // unequal Peer values.
        return lastSeen == peer.lastSeen;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in equals order with multiplier 31, starting from deviceId's hash. A
        // null meta counts as 0, so equal peers hash alike.
        int result = deviceId.hashCode();
        result = (31 * result) + name.hashCode();
        result = (31 * result) + ip.hashCode();
        result = (31 * result) + (meta == null ? 0 : meta.hashCode());
        result = (31 * result) + Long.hashCode(lastSeen);
        return result;
    }

    @Override
    public final String toString() {
        return "Peer(deviceId=" + deviceId + ", name=" + name + ", ip=" + ip + ", meta=" + meta + ", lastSeen=" + lastSeen + ")";
    }
}
