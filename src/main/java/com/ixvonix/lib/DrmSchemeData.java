/*
 * Holds one DRM scheme entry for media crypto: the scheme UUID, its init data array as given, and
 * whether secure decryption is needed.
 */
package com.ixvonix.lib;

import java.util.UUID;

public final class DrmSchemeData implements MediaCryptoConfig {
    public final UUID schemeUuid;
    public final byte[] initData;
    public final boolean requiresSecureDecryption;

    public static final boolean isAmazonFireTv;

    static {
        // Computed once at class load from DeviceUtil; true only for one manufacturer string with
        // one of two model strings.
        isAmazonFireTv = "Amazon".equals(DeviceUtil.MANUFACTURER) && ("AFTM".equals(DeviceUtil.MODEL) || "AFTB".equals(DeviceUtil.MODEL));
    }

    public DrmSchemeData(UUID schemeUuid, byte[] initData, boolean requiresSecureDecryption) {
        this.schemeUuid = schemeUuid;
        this.initData = initData;
        this.requiresSecureDecryption = requiresSecureDecryption;
    }
}
