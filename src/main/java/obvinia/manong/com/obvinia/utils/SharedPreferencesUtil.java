/*
 * Stores app settings in one private SharedPreferences file. Primitive values are saved and read
 * with the setter or getter that matches their Java type. Serializable objects are turned into
 * Base64 text through Java serialization and stored as strings with saveData. getObjectFromShare
 * reverses that and reads through getData.
 */
package obvinia.manong.com.obvinia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesUtil {

    /**
     * Every method here uses this one file name, so keys share a single namespace across the app.
     */
    private static final String FILE_NAME = "obvinia";

    /**
     * 按值的类型保存
     */
    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // The runtime type picks the typed setter, so a key must be read back with a default of
        // the same type.
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            // Anything that isn't Integer, Boolean, Float or Long is cast to String, so a Double
            // or other object throws ClassCastException here.
            editor.putString(key, (String) data);
        }
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read straight after saving sees the new value.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter; if the stored value has another type,
        // SharedPreferences throws ClassCastException.
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // A null default also ends here and reads the key as a string.
        return sp.getString(key, (String) defValue);
    }

    /**
     * 保存可序列化对象（如ID列表）：序列化后Base64存为字符串
     */
    public static void setObjectToShare(Context context, Object object, String key) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // The object and everything it references must implement Serializable, or writeObject
            // throws and nothing is saved.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream into the byte buffer before the bytes are taken
            // below.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here leaves any value already under the key unchanged.
            return;
        }
        // Base64 turns the binary stream into text, because preferences can only hold strings and
        // primitives.
        saveData(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }

    /**
     * 读取setObjectToShare保存的对象，没有时返回null
     */
    public static Object getObjectFromShare(Context context, String key) {
        // The empty-string default marks a missing key, and setObjectToShare never stores an empty
        // string, so the two cases can't clash.
        String text = (String) getData(context, key, "");
        if (text.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
