/*
 * Persists app settings and small objects in Android SharedPreferences, mostly in the private
 * "share_data" file, with a separate channel file for the channel, speech-engine and build-flavor
 * values. Every generic getter and setter first obtains the preferences or editor through the two
 * private helpers, which return null for a null context. The getters then fall back to the
 * caller's default or an empty string. Values that preferences cannot hold natively are turned
 * into strings first: doubles as text, maps as JSON, bitmaps as Base64 PNG and serializable
 * objects as upper-case hex. They are parsed back by the matching reader, so each key must be read
 * with the reader that fits its writer.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpUtil {
    public static final String TAG = SpUtil.class.getSimpleName();
    private static final String FILE_NAME = "share_data";
	private static final String SP_KEY_USER_ID = "user_id";
	private static final String SP_KEY_TOKEN = "token";

	public static final String CHANEL_FILE = "net.fennora.sytaren.chanel";

	private static final String CARCONTROL_FILE = "carcontrol_file";

	private static final String KEY_RECORD_SUPPORT_CONNECT = "KEY_RECORD_SUPPORT_CONNECT";
    
    /**
     * Returns null instead of throwing for a null context; every caller checks this and falls back
     * to a default or does nothing.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
    
    private static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
    }
    
    /**
     * Type dispatch picks the native editor call for String, Integer, Boolean, Float and Long. A
     * null value is stored as "", so a later getString returns "" rather than its default. Any
     * other object is stored via toString, e.g. a Double 1.5 becomes "1.5", which getDouble can
     * parse back. commit writes synchronously before returning.
     */
    public static void put(Context context, String key, Object object) {
        // matches() tests the whole key, so a key of digits only such as "123" throws
        // AssertionError, while "12a" is accepted; putWithIntegerKey writes without this check.
        if (playing_key_pattern.matcher(key).matches()) {
            throw new AssertionError("key must not integer value!");
        }
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (editor == null) {
            return;
        }
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.putString(key, "");
        } else {
            editor.putString(key, object.toString());
        }
        editor.commit();
    }

	public static String getChannel(Context context) {
		if(context != null){
			// The channel lives in its own file, so clear() on the main file leaves it intact.
			SharedPreferences settings = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
			return settings.getString("chanel", "");
		}else{
			return "";
		}

	}

	public static void setChannel(Context context,String channel){
		if(context != null){
			SharedPreferences settings = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("chanel", channel);
			// apply writes to memory at once and to disk in the background, unlike the commit used
			// by the main-file writers.
			editor.apply();
		}
	}
    
    public static String getString(Context context, String key, String defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp == null) {
            // A null context yields "" here, not the caller's default, unlike the numeric getters
            // below.
            return "";
        }
        String value = sp.getString(key, defaultObject);
        if (value != null) {
            return value;
        } else {
            return "";
        }
    }
    
    public static int getInt(Context context, String key, int defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            return sp.getInt(key, defaultObject);
        }
        return defaultObject;
    }
    
    public static boolean getBoolean(Context context, String key, boolean defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            return sp.getBoolean(key, defaultObject);
        }
        return defaultObject;
    }
    
    public static float getFloat(Context context, String key, float defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            return sp.getFloat(key, defaultObject);
        }
        return defaultObject;
    }
    
    /**
     * Doubles are stored as strings.
     */
    public static double getDouble(Context context, String key, double defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            // The default is passed as its text form, e.g. 2.0 becomes "2.0", so a missing key
            // parses back to the same value.
            return Double.parseDouble(sp.getString(key, defaultObject + ""));
        }
        return defaultObject;
    }
    
    public static long getLong(Context context, String key, long defaultObject) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            return sp.getLong(key, defaultObject);
        }
        return defaultObject;
    }

    public static boolean isOnLogin(Context context){
        // Login state is inferred only from a non-empty "X-TOKEN" string in the main file.
        return context != null && !TextUtils.isEmpty(SpUtil.getString(context,"X-TOKEN",""));
    }

    public static String getCityCode(Context context){
		if(context != null){
			// Falls back to "010" both when the context is null and when the key is absent.
			return getString(context,"cityCode","010");
		}else{
			return "010";
		}
    }
    
    public static void remove(Context context, String key) {
        SharedPreferences.Editor sp = getSharedPreferencesEditor(context);
        if (sp != null) {
            // Chained remove and commit write synchronously; with a null context nothing happens.
            sp.remove(key).commit();
        }
    }
    
    /**
     * clear data
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences.Editor sp = getSharedPreferencesEditor(context);
        if (sp != null) {
            // Wipes only the main "share_data" file; the channel file is untouched.
            sp.clear().commit();
        }
    }
    
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            return sp.contains(key);
        }
        // A null context reports the key as absent.
        return false;
    }
    
    /**
     * Looks up Editor.apply by reflection once, when the class initializes. apply() invokes it
     * when found and falls back to a synchronous commit when the lookup failed or the invocation
     * throws.
     */
    private static class SharedPreferencesCompat {
        private static final Method sApplyMethod = findApplyMethod();
        
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }
        
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }

	private static final String KEY_BUILD_FLAVOR = "BuildFlavor";
	private static final Pattern key_pattern = Pattern.compile("\\d+-\\d+");
	private static final Pattern playing_key_pattern = Pattern.compile("\\d+");
	private static final Pattern value_pattern = Pattern.compile("\\d+===\\d+===\\d+");
	private static final String SP_PLAYING_ALBUM = "SP_PLAYING_ALBUM";
	private static final String SP_SUPPORT_FUNCTION = "support_function";
	private static final String KEY_RECORD_SUPPORT_CONNECT_FORD = "KEY_RECORD_SUPPORT_CONNECT_FORD";
	private static final String SP_SUPPORT_FUNCTION_FORD = "support_function_ford";

	public static String CurrentApp;

	private static final String SPLITTER = "===";

	public static final String IS_FORM_CARD = "IS_FORM_CARD";

	public static void putWithIntegerKey(Context context, String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
		if (editor == null) {
			return;
		}
		editor.putString(key, value);
		editor.commit();
	}

	private static final String SP_SPEECH_ENGINE_HIGH_LEVEL = "speech_engine_high_level";

	public static boolean getSpeechEngineHighLevel(Context context) {
		// Unlike the generic getters, the context must be non-null here, since it is used without
		// a check.
		SharedPreferences settings = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
		return settings.getBoolean(SP_SPEECH_ENGINE_HIGH_LEVEL, false);
	}

	public static void setSpeechEngineHighLevel(Context context, boolean isHeightLevel) {
		SharedPreferences settings = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SP_SPEECH_ENGINE_HIGH_LEVEL, isHeightLevel);
		editor.apply();
	}

	public static String getBuildFlavor(Context context) {
		SharedPreferences settings = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
		String flavor = settings.getString(KEY_BUILD_FLAVOR, "");
		// Guards against a null stored string so callers always receive a non-null flavor.
		return flavor == null ? "" : flavor;
	}

	public static void setBuildFlavor(Context context, String flavor) {
		SharedPreferences settings = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_BUILD_FLAVOR, flavor);
		editor.apply();
	}

	public static String getRSAPublicKey(Context context) {
		return getString(context, "KEY_RSA_PUBLIC_KEY", "");
	}

	public static String getRSAPrivateKey(Context context) {
		return getString(context, "KEY_RSA_PRIVATE_KEY", "");
	}

	/**
	 * Goes through put, so the key is stored in the main file with a synchronous commit.
	 */
	public static void putRSAPrivateKey(Context context, String key) {
		put(context, "KEY_RSA_PRIVATE_KEY", key);
	}

	public static void putRSAPublicKey(Context context, String key) {
		put(context, "KEY_RSA_PUBLIC_KEY", key);
	}

	/**
	 * Serializes the object and stores it as a hex string.
	 */
	public static void saveObject(Context context, String key, Object obj) {
		try {
			// The context must be non-null, as only IOException is caught below. A
			// non-serializable obj raises NotSerializableException, an IOException, so it is
			// logged and nothing is stored.
			SharedPreferences.Editor sharedata =getSharedPreferencesEditor(context);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(obj);
			// Serialized bytes become two upper-case hex characters each, which readObject decodes
			// with StringToBytes.
			String hexString = bytesToHexString(byteArrayOutputStream.toByteArray());
			sharedata.putString(key, hexString);
			sharedata.commit();
		} catch (IOException ex) {
			L.e(TAG,ex);
		}
	}

	/**
	 * Synchronized on the class so a concurrent getStringMap does not interleave with this write.
	 * Each entry becomes a JSON property, and the whole object is stored as one string through
	 * put. A null map stores "", which getStringMap reads back as null.
	 */
	public static synchronized void saveStringMap(Context context,String key,LinkedHashMap<String,String> maps) {
		JSONObject jsonObject = new JSONObject();
		if (maps != null) {
			Iterator<Map.Entry<String, String>> iterator = maps.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key1 = entry.getKey();
				String value = entry.getValue();
				try {
					jsonObject.put(key1, value);
				} catch (JSONException ex) {
					// A failing entry is logged and skipped; the remaining entries are still
					// saved.
					L.e(TAG,ex);
				}
			}
			put(context, key, jsonObject.toString());
		} else {
			put(context, key, "");
		}
	}

	public static synchronized LinkedHashMap<String,String> getStringMap(Context context,String key) {
		String info = getString(context,key,"");
		if (TextUtils.isEmpty(info)) {
			// Both a missing key and a stored "" come back as null, not an empty map.
			return null;
		}
		LinkedHashMap<String, String> result = new LinkedHashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(info);
			// For "{}" names() returns null, so the loop throws, the catch logs it and the method
			// returns null.
			JSONArray jsonArray = jsonObject.names();

			for (int i = 0; i < jsonArray.length(); i++) {
				String name = jsonArray.getString(i);
				// optString yields "" for a property whose value cannot be read as a string.
				result.put(name, jsonObject.optString(name));
			}
			return result;
		} catch (Exception e) {
			L.e(TAG,e);
			return null;
		}
	}

	public static Object readObject(Context context,String key) {
		try {
			SharedPreferences sharedata = getSharedPreferences(context);
			// Absent keys and empty strings both return null without touching the object stream.
			if (sharedata.contains(key)) {
				String hexString = sharedata.getString(key, "");
				if (TextUtils.isEmpty(hexString)) {
					return null;
				} else {
					// If the hex is malformed, StringToBytes returns null, and the stream
					// constructor then throws; the broad catch below logs that and returns null.
					byte[] bytes = StringToBytes(hexString);
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
					ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
					return objectInputStream.readObject();
				}
			} else {
				return null;
			}
		} catch (StreamCorruptedException e) {
			L.e(TAG,e);
		} catch (IOException e) {
			L.e(TAG,e);
		} catch (Exception e){
			// Any other failure is logged and turned into null here, including a null context,
			// class-not-found or cast errors.
			L.e(TAG,e);
		}
		return null;
	}

	public static void saveBitmap(Context context,String key,Bitmap bitmap){
	    try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 is ignored and the bitmap
			// round-trips exactly.
			bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
			// DEFAULT Base64 inserts line breaks, which Base64.decode in getBitmap accepts.
			String result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			put(context,key,result);
		}catch (Exception e){
	        L.e(TAG,e);
		}

    }

    public static Bitmap getBitmap(Context context,String key){
	    String result = getString(context,key,"");
        if(!TextUtils.isEmpty(result)){
            byte[] byteArray = Base64.decode(result,Base64.DEFAULT);
            // Returns null when the decoded bytes are not a valid image.
            return BitmapFactory.decodeByteArray(byteArray,0,byteArray.length);
        }
        return null;
    }

	/**
	 * Decodes a hex string; returns null on odd length or a non-hex character.
	 */
	private static byte[] StringToBytes(String hex) {
		// Upper-casing lets lower-case input such as "3f" decode the same as "3F".
		hex = hex.toUpperCase().trim();
		if (hex.length() % 2 != 0) {
			return null;
		}

		byte[] bytes = new byte[hex.length() / 2];
		// Each pair of characters forms one byte. For "3F", '3' (51) minus 48 gives 3, times 16
		// gives 48. 'F' (70) minus 55 gives 15, so the byte is 63.
		for (int i = 0; i < hex.length(); i += 2) {
			int j = hex.charAt(i);
			if ((j >= 48) && (j <= 57)) {
				j -= 48;
			} else if ((j >= 65) && (j <= 70)) {
				j -= 55;
			} else {
				return null;
			}
			j *= 16;
			int k = hex.charAt(i + 1);
			if ((k >= 48) && (k <= 57)) {
				k -= 48;
			} else if ((k >= 65) && (k <= 70)) {
				k -= 55;
			} else {
				return null;
			}
			j += k;
			// The narrowing cast maps values above 127 to negatives, e.g. "FF" gives 255, stored
			// as -1.
			bytes[(i / 2)] = ((byte) j);
		}
		return bytes;
	}

	private static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		if (bytes.length == 0) {
			return "";
		}
		// The initial capacity is only a hint; the buffer grows to twice the byte count as pairs
		// are appended.
		StringBuffer hexBuffer = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte into 0 to 255, e.g. -1 gives "ff" rather
			// than a sign-extended "ffffffff".
			String str = Integer.toHexString(bytes[i] & 0xFF);
			if (str.length() < 2) {
				// Pads one-digit results so each byte takes exactly two characters, e.g. 10 gives
				// "0A", which keeps StringToBytes pairs aligned.
				hexBuffer.append(0);
			}
			hexBuffer.append(str.toUpperCase());
		}
		return hexBuffer.toString();
	}
}
