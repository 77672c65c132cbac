package app.support;

import source.DataSource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.provider.Settings;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

import digest.DigestUpdater;
import media.MediaSourceSetter;
import pool.BufferFactory;
import clock.TimeSource;
import buffer.SimpleBuffer;
import hash.DigestHolder;

/**
 * 디바이스 ID를 SharedPreferences에 보관하고, type 값에 따라
 * 여러 인터페이스의 동작을 제공하는 클래스입니다.
 */
public final class DeviceIdProvider implements DataSource, DigestUpdater, MediaSourceSetter, BufferFactory, TimeSource {

    /**
     * Set to 0 only by the Context constructor. It chooses the object returned by createBuffer.
     */
    public final int type;
    public static DeviceIdProvider sSingleton;
    public static DeviceIdProvider sSharedInstance;
    public volatile static String sDeviceId;

    public DeviceIdProvider(Context context) {
        type = 0;
        // Clearing the field first makes the double check below always read from preferences
        // again, so each construction resets the cached ID.
        sDeviceId = null;
        if (sDeviceId == null) {
            synchronized (DeviceIdProvider.class) {
                if (sDeviceId == null) {
                    SharedPreferences pref = context.getSharedPreferences("device_id.xml", 0);
                    String devId = pref.getString("device_id", null);
                    if (devId != null) {
                        sDeviceId = devId;
                    } else {
                        // ANDROID_ID can be null. In that case the stored ID becomes
                        // "brightapp-null".
                        String cm = Settings.Secure.getString(context.getContentResolver(), "android_id");
                        if ("9774d56d682e549c".equals(cm)) {
                            // For this fixed ANDROID_ID value a random UUID is used instead.
                            String uuid = UUID.randomUUID().toString();
                            sDeviceId = "brightapp-" + uuid;
                        } else {
                            sDeviceId = "brightapp-" + cm;
                        }
                        // commit() writes synchronously, so the ID is saved before the constructor
                        // returns and later instances read back the same value.
                        pref.edit().putString("device_id", sDeviceId).commit();
                    }
                }
            }
        }
    }

    public DeviceIdProvider(int v) {
        type = v;
    }

    @Override
    public Object createBuffer() {
        switch (type) {
            case 4:
                return new ArrayList();
            case 15:
                return new SimpleBuffer();
            default: {
                try {
                    // Every type other than 4 and 15, including 0, ends up here. Since SHA-256 is
                    // a standard JCA algorithm, the exception is not expected.
                    return new DigestHolder(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void updateDigest(byte[] bytes, Object buffer, MessageDigest md) {
    }

    @Override
    public void setExtractorSource(MediaExtractor extractor, Object input) throws IOException {
        AssetFileDescriptor afd = (AssetFileDescriptor) input;
        // The offset and length limit reading to this asset's range within the shared file
        // descriptor. Without them, the whole file would be read.
        extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever mmr, Object input) {
        AssetFileDescriptor afd = (AssetFileDescriptor) input;
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
