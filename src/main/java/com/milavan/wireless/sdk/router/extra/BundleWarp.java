/*
 * Wraps an Android Bundle so every read returns a caller-supplied default, or null for reference
 * types, instead of failing when the bundle, the key or the entry is absent. Each getter first
 * calls check, then reads the raw value. Most primitive getters also accept a String entry and
 * parse it, so values that arrived as query-string text can be read as numbers or booleans.
 * getObject decodes a JSON string through ARouter's SerializationService. The wrapped bundle is
 * set only at construction and is only read.
 */
package com.milavan.wireless.sdk.router.extra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * bundle对象的get方法，增加了一层异常安全保证、类型检测保证。
 */
public class BundleWarp {

    /**
     * Null when built from a null Intent, an Intent without extras, or a null Bundle; check then
     * makes every getter fall back to its default.
     */
    private Bundle mBundle;

    public BundleWarp(Intent intent) {
        if (intent != null) {
            this.mBundle = intent.getExtras();
        }
    }

    public BundleWarp(Bundle original) {
        this.mBundle = original;
    }

    /**
     * 读取对象，通过反序列
     *
     * @param key    基础数据key
     * @param def    默认值
     * @param <Type> 类型
     */
    @SuppressWarnings("unchecked")
    public <Type> Type getObject(String key, Type def) {
        // The stored entry is expected to be a JSON string.
        if (!this.check(this.mBundle, key)) return def;
        // The serialization service is looked up through ARouter on every call; when none is
        // registered, def is returned unchanged.
        SerializationService jsonService = ARouter.getInstance().navigation(SerializationService.class);
        if (jsonService != null) {
            // The target class comes from def when it is non-null, so a default of a subclass
            // decides the decoded type; with a null def the type is taken from an anonymous
            // TypeWrapper subclass.
            Type result = jsonService.parseObject(mBundle.getString(key), def != null ? def.getClass() : new TypeWrapper<Type>() {
            }.getType());
            // A null decode result keeps def rather than replacing it with null.
            if (result != null) {
                def = result;
            }
        }
        return def;
    }

    public String getString(String key, String def) {
        if (!this.check(this.mBundle, key)) return def;
        return this.mBundle.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        if (!this.check(this.mBundle, key)) return def;
        Object ret = this.mBundle.get(key);
        if (ret == null) return def;
        // String entries are parsed with Boolean.parseBoolean, which gives true only for "true"
        // ignoring case, so "yes" or "1" yields false, not def.
        boolean tmp = def;
        if (ret instanceof String) {
            try {
                String tmpSt = (String) ret;
                tmp = Boolean.parseBoolean(tmpSt);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        // A real Boolean entry is returned as stored; any other type, such as an Integer 1, falls
        // through and returns def.
        if (ret instanceof Boolean) {
            return this.mBundle.getBoolean(key, tmp);
        }
        return tmp;
    }

    public short getShort(String key, short def) {
        if (!this.check(this.mBundle, key)) return def;
        Object ret = this.mBundle.get(key);
        if (ret == null) return def;
        short tmp = def;
        if (ret instanceof String) {
            try {
                String tmpSt = (String) ret;
                // Values outside the short range, such as "40000", throw NumberFormatException and
                // leave tmp at def.
                tmp = Short.parseShort(tmpSt);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        if (ret instanceof Short) {
            return this.mBundle.getShort(key, tmp);
        }
        return tmp;
    }

    public int getInt(String key, int def) {
        if (!this.check(this.mBundle, key)) return def;
        Object ret = this.mBundle.get(key);
        if (ret == null) return def;
        // The numeric getters share one scheme. With def 0, a String "42" gives 42, a String "abc"
        // gives 0, an Integer 7 gives 7, and a Long 7L gives 0, because entries of other numeric
        // types are never converted.
        int tmp = def;
        if (ret instanceof String) {
            try {
                String tmpSt = (String) ret;
                // Integer.parseInt does not trim, so " 42" throws NumberFormatException, which is
                // printed and leaves tmp at def.
                tmp = Integer.parseInt(tmpSt);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        if (ret instanceof Integer) {
            return this.mBundle.getInt(key, tmp);
        }
        return tmp;
    }

    public long getLong(String key, long def) {
        if (!this.check(this.mBundle, key)) return def;
        Object ret = this.mBundle.get(key);
        if (ret == null) return def;
        // Only a stored Long or a parseable String is read; a stored Integer is not widened and
        // yields def.
        long tmp = def;
        if (ret instanceof String) {
            try {
                String tmpSt = (String) ret;
                tmp = Long.parseLong(tmpSt);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        if (ret instanceof Long) {
            return this.mBundle.getLong(key, tmp);
        }
        return tmp;
    }

    public double getDouble(String key, double def) {
        if (!this.check(this.mBundle, key)) return def;
        Object ret = this.mBundle.get(key);
        if (ret == null) return def;
        double tmp = def;
        if (ret instanceof String) {
            try {
                String tmpSt = (String) ret;
                // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3",
                // giving 1000.0.
                tmp = Double.parseDouble(tmpSt);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        if (ret instanceof Double) {
            return this.mBundle.getDouble(key, tmp);
        }
        return tmp;
    }

    public byte getByte(String key, byte def) {
        if (!this.check(this.mBundle, key)) return def;
        Object ret = this.mBundle.get(key);
        if (ret == null) return def;
        byte tmp = def;
        if (ret instanceof String) {
            try {
                String tmpSt = (String) ret;
                // The byte range is -128 to 127, so "200" throws and def is kept.
                tmp = Byte.parseByte(tmpSt);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        if (ret instanceof Byte) {
            return this.mBundle.getByte(key, tmp);
        }
        return tmp;
    }

    public char getChar(String key, char def) {
        if (!this.check(this.mBundle, key)) return def;
        // There is no String parsing here: Bundle.getChar returns def when the entry is not a
        // Character.
        return this.mBundle.getChar(key, def);
    }

    public float getFloat(String key, float def) {
        if (!this.check(this.mBundle, key)) return def;
        Object ret = this.mBundle.get(key);
        if (ret == null) return def;
        float tmp = def;
        if (ret instanceof String) {
            try {
                String tmpSt = (String) ret;
                // A stored Double is not narrowed to float and yields def.
                tmp = Float.parseFloat(tmpSt);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        if (ret instanceof Float) {
            return this.mBundle.getFloat(key, tmp);
        }
        return tmp;
    }

    public CharSequence getCharSequence(String key, CharSequence def) {
        if (!this.check(this.mBundle, key)) return def;
        Object ret = this.mBundle.get(key);
        if (ret == null) return def;
        CharSequence tmp = def;
        // A String is itself a CharSequence, so the next branch also matches and returns the
        // stored text; non-text entries return def.
        if (ret instanceof String) {
            tmp = (String) ret;
        }
        if (ret instanceof CharSequence) {
            return this.mBundle.getCharSequence(key, tmp);
        }
        return tmp;
    }

    /**
     * Reference getters return null when check fails and otherwise defer to the typed Bundle
     * getter, which also returns null when the entry has another type.
     */
    public <T extends Parcelable> T getParcelable(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getParcelable(key);
    }

    public Parcelable[] getParcelableArray(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getParcelableArray(key);
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getParcelableArrayList(key);
    }

    public <T extends Parcelable> SparseArray<T> getSparseParcelableArray(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getSparseParcelableArray(key);
    }

    public ArrayList<Integer> getIntegerArrayList(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getIntegerArrayList(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getStringArrayList(key);
    }

    public ArrayList<CharSequence> getCharSequenceArrayList(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getCharSequenceArrayList(key);
    }

    public Serializable getSerializable(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getSerializable(key);
    }

    public byte[] getByteArray(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getByteArray(key);
    }

    public short[] getShortArray(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getShortArray(key);
    }

    public char[] getCharArray(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getCharArray(key);
    }

    public float[] getFloatArray(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getFloatArray(key);
    }

    public CharSequence[] getCharSequenceArray(String key) {
        if (!this.check(this.mBundle, key)) return null;
        return this.mBundle.getCharSequenceArray(key);
    }

    /**
     * A key that is present with a null value passes this check; the primitive getters handle that
     * case by reading the raw value and returning def.
     */
    private boolean check(Bundle bd, String key) {
        return bd != null && key != null && bd.containsKey(key);
    }
}
