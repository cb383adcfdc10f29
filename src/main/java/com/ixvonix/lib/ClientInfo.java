/*
 * Immutable value holding a client type and Android client details, both nullable. equals accepts
 * any AbstractClientInfo and compares through its getters, so it can match another subclass that
 * returns equal values. hashCode mixes the two fields with the multiplier 1000003.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class ClientInfo extends AbstractClientInfo {
    public final AbstractClientInfo.ClientType clientType;
    public final AndroidClientInfo androidClientInfo;

    public ClientInfo(@Nullable AbstractClientInfo.ClientType clientType, @Nullable AndroidClientInfo androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }
    @Nullable
    @Override
    public final AbstractClientInfo.ClientType getClientType() {
        return clientType;
    }
    @Nullable
    @Override
    public final AndroidClientInfo getAndroidClientInfo() {
        return androidClientInfo;
    }
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AbstractClientInfo) {
            AbstractClientInfo that = (AbstractClientInfo) obj;
            // Each field compares null to null, otherwise by equals, so two instances with both
            // fields null are equal.
            return (this.clientType == null ? that.getClientType() == null : this.clientType.equals(that.getClientType())) && (this.androidClientInfo == null ? that.getAndroidClientInfo() == null : this.androidClientInfo.equals(that.getAndroidClientInfo()));
        }
        return false;
    }
    @Override
    public final int hashCode() {
        // With both fields null: 1000003 ^ 0, times 1000003, overflows int to -721379959, and the
        // final ^ 0 leaves -721379959.
        int h = 1000003;
        h ^= (this.clientType == null) ? 0 : this.clientType.hashCode();
        h *= 1000003;
        h ^= (this.androidClientInfo == null) ? 0 : this.androidClientInfo.hashCode();
        return h;
    }
    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + clientType + ", androidClientInfo=" + androidClientInfo + "}";
    }

    public static final class Builder extends AbstractClientInfo.Builder {
        public AbstractClientInfo.ClientType clientType;
    }
}
