/*
 * Keeps one device identifier in the private preferences file "device_id.xml". The Context
 * constructor loads the stored value into the static deviceId. If none is stored, it builds one
 * from ANDROID_ID with a "brightapp-" prefix and saves it. The int constructor only records type.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 디바이스 ID를 SharedPreferences에 보관하는 클래스입니다.
 */
public final class DeviceIdProvider {

    /**
     * Set to 0 only by the Context constructor.
     */
    public final int type;
    public static DeviceIdProvider sSingleton;
    public static DeviceIdProvider sSharedInstance;
    public volatile static String deviceId;

    public DeviceIdProvider(Context context) {
        type = 0;
        // Clearing deviceId first makes both null checks pass, so each construction rereads the
        // preferences.
        deviceId = null;
        if (deviceId == null) {
            synchronized (DeviceIdProvider.class) {
                if (deviceId == null) {
                    SharedPreferences pref = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                    String storedId = pref.getString("device_id", null);
                    if (storedId != null) {
                        deviceId = storedId;
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                        if ("9774d56d682e549c".equals(androidId)) {
                            // For this fixed ANDROID_ID value a random UUID is used instead.
                            String uuid = UUID.randomUUID().toString();
                            deviceId = "brightapp-" + uuid;
                        } else {
                            deviceId = "brightapp-" + androidId;
                        }
                        // commit writes synchronously, so later constructions read back this same
                        // ID instead of creating a new one.
                        pref.edit().putString("device_id", deviceId).commit();
                    }
                }
            }
        }
    }

    public DeviceIdProvider(int type) {
        this.type = type;
    }
}
