/*
 * Reads, writes and invokes members by name regardless of their access modifiers, searching from a
 * starting class up through its superclasses. Each field helper begins at the runtime class of
 * target and takes the first class in the chain that declares the name, so a subclass field hides
 * a same-named superclass field; the constructor and method helpers do the same by exact parameter
 * types. Around each access the member's accessibility flag is saved, forced on and then put back.
 * All methods are static synchronized, so every call locks the class and runs one at a time.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * リフレクションクラス
 */
public class Reflection {

    // Object変数
    /**
     * 親クラスを再帰的に確認し、変数をObjectで取り出す
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized Object getObjectField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // target must be non-null because the search starts at its runtime class; for a Sub
        // extends Base object, Sub is searched, then Base, then Object.
        Class current = target.getClass();

        // The loop ends either by returning from the first class that declares the name or by
        // rethrowing once the superclasses run out.
        while (true) {
            Field field;
            try {
                // getDeclaredField sees the current class's own fields, private ones included,
                // which is why the loop climbs the hierarchy itself.
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // When no class up the chain declares the field, NoSuchFieldException is rethrown.
                current = current.getSuperclass();
                // Object's superclass is null, so the search stops after Object has been tried.
                if (current == null) throw e;
                continue;
            }
            Object value;
            // The previous accessibility flag is remembered so it can be put back after the read.
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // For a static field the target argument is ignored; primitive values come back boxed.
            value = field.get(target);
            field.setAccessible(isAccessible);
            return value;
        }

    }

    /**
     * 親クラスを再帰的に確認し、変数をObjectで取り出す(static)
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized Object getStaticObjectField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // The search still begins at target's runtime class, so an instance is needed even though
        // its own field values are never read.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            Object value;
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // A null receiver works only for a static field; if the matched field is an instance
            // field, get throws NullPointerException.
            value = field.get(null);
            field.setAccessible(isAccessible);
            return value;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数をIntegerで取り出す
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized int getIntField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // Same hierarchy search as getObjectField, returning a primitive int.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            int value;
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // getInt accepts int fields and narrower ones it can widen, such as byte, short or
            // char; any other type raises IllegalArgumentException.
            value = field.getInt(target);
            field.setAccessible(isAccessible);
            return value;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数をIntegerで取り出す(static)
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized int getStaticIntField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // Static counterpart of getIntField; target only supplies the class where the search
        // starts.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            int value;
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // With a null receiver the matched field has to be static, as in getStaticObjectField.
            value = field.getInt(null);
            field.setAccessible(isAccessible);
            return value;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数をLongで取り出す
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized long getLongField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // Same hierarchy search, reading a long.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            long value;
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // getLong also widens int, short, byte and char fields to long.
            value = field.getLong(target);
            field.setAccessible(isAccessible);
            return value;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数をBooleanで取り出す
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized boolean getBoolField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // Same hierarchy search for a boolean value.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            boolean value;
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // Reads through get and unboxes, so both boolean and Boolean fields work; a Boolean
            // holding null throws NullPointerException and a value of another type throws
            // ClassCastException.
            value = (Boolean) field.get(target);
            field.setAccessible(isAccessible);
            return value;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数をBooleanで取り出す(static)
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized boolean getStaticBoolField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // Static counterpart of getBoolField, except that it reads with getBoolean instead of get.
        Class current = target.getClass();
        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            boolean value;
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // getBoolean accepts only a primitive boolean field, so unlike getBoolField a Boolean
            // wrapper field raises IllegalArgumentException.
            value = field.getBoolean(null);
            field.setAccessible(isAccessible);
            return value;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数にセットする
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized void setObjectField(Object target, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        // Writes value into the first field of that name found from target's runtime class upward.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // set unboxes value for primitive fields; a type mismatch, or null for a primitive
            // field, raises IllegalArgumentException.
            field.set(target, value);
            field.setAccessible(isAccessible);
            return;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数にセットする(static)
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized void setStaticObjectField(Object target, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        // Static counterpart of setObjectField; target only decides where the search starts.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // With a null receiver the matched field must be static; an instance field makes the
            // write throw NullPointerException.
            field.set(null, value);
            field.setAccessible(isAccessible);
            return;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数にセットする
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized void setIntField(Object target, String fieldName, int value) throws NoSuchFieldException, IllegalAccessException {
        // Sets an int through the same hierarchy search.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // setInt widens the value, so it also fills long, float and double fields; e.g. 5
            // written into a long field becomes 5L.
            field.setInt(target, value);
            field.setAccessible(isAccessible);
            return;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数にセットする(static)
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized void setStaticIntField(Object target, String fieldName, int value) throws NoSuchFieldException, IllegalAccessException {
        // Static counterpart of setIntField.
        Class current = target.getClass();
        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // The null receiver again requires the matched field to be static.
            field.setInt(null, value);
            field.setAccessible(isAccessible);
            return;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数にセットする
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized void setLongField(Object target, String fieldName, long value) throws NoSuchFieldException, IllegalAccessException {
        // Sets a long through the same hierarchy search.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // setLong widens into float or double fields but rejects an int field with
            // IllegalArgumentException.
            field.setLong(target, value);
            field.setAccessible(isAccessible);
            return;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数にセットする
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized void setBoolField(Object target, String fieldName, boolean value) throws NoSuchFieldException, IllegalAccessException {
        // Sets a boolean through the same hierarchy search.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            // setBoolean writes a primitive boolean field; a Boolean wrapper field is not
            // accepted.
            field.setBoolean(target, value);
            field.setAccessible(isAccessible);
            return;
        }
    }

    /**
     * 親クラスを再帰的に確認し、変数にセットする(static)
     *
     * @param target
     * @param fieldName
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static synchronized void setStaticBoolField(Object target, String fieldName, boolean value) throws NoSuchFieldException, IllegalAccessException {
        // Static counterpart of setBoolField; the matched field must be static because the
        // receiver is null.
        Class current = target.getClass();

        while (true) {
            Field field;
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            field.setBoolean(null, value);
            field.setAccessible(isAccessible);
            return;
        }
    }

    /**
     * インスタンス生成 非公開のコンストラクタにもアクセス可能
     *
     * @param target コンストラクタ所持クラス
     * @param argType 引数のクラスタイプ配列
     * @param paramArray 引数の配列
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    public static synchronized Object invokeConstructor(Class<?> target, Class<?>[] argType, Object[] paramArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        // Unlike the field helpers, the search starts at target itself rather than at an
        // instance's runtime class.
        Class current = target;
        while (true) {
            Constructor constructor;
            try {
                // argType must list the declared parameter classes exactly, e.g. int.class rather
                // than Integer.class for an int parameter.
                constructor = current.getDeclaredConstructor(argType);
            } catch (NoSuchMethodException e) {
                // When no class in the chain declares the constructor, NoSuchMethodException is
                // rethrown.
                current = current.getSuperclass();
                // When a superclass supplies the constructor, the object created is of that
                // superclass, not of target.
                if (current == null) throw e;
                continue;
            }
            boolean isAccessible = constructor.isAccessible();
            constructor.setAccessible(true);
            // Any exception thrown by the constructor body arrives wrapped in
            // InvocationTargetException.
            Object object = constructor.newInstance(paramArray);
            constructor.setAccessible(isAccessible);
            return object;
        }
    }

    /**
     * クラスメソッド(static)の実行
     *
     * @param target_class クラス
     * @param method_name メソッド名
     * @param parameter_type 引数のタイプ配列
     * @param parameter_array 引数の配列
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    public static synchronized Object invokeMethod(Class target_class, String method_name, Class<?>[] parameter_type, Object[] parameter_array) throws IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        // This overload is chosen when the first argument's static type is Class; the search
        // starts at that class and climbs through its superclasses.
        Class current = target_class;
        while (true) {
            // メソッドオブジェクト定義
            Method method;
            try {
                // Matching is by name and exact parameter types; private and static methods of
                // each class are visible here.
                method = current.getDeclaredMethod(method_name, parameter_type);
            } catch (NoSuchMethodException e) {
                // メソッドが存在しない場合は、親クラスを検索してみる
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            // メソッド実行
            boolean isAccessible = method.isAccessible();
            // Forcing accessibility lets private and package-private methods anywhere in the chain
            // be called.
            method.setAccessible(true);
            // Invoked with a null receiver, so the found method must be static; an instance method
            // would throw NullPointerException.
            Object ret = method.invoke(null, parameter_array);
            method.setAccessible(isAccessible);
            return ret;
        }
    }

    /**
     * インスタンスメソッドの実行
     *
     * @param target_object 対象のインスタンス
     * @param method_name 実行するメソッド名
     * @param parameter_type 引数のタイプ配列
     * @param parameter_array 引数の配列
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public static synchronized Object invokeMethod(Object target_object, String method_name, Class<?>[] parameter_type, Object[] parameter_array) throws IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        // The search starts at the runtime class of target_object, which must be non-null.
        Class current = target_object.getClass();
        while (true) {
            // メソッドオブジェクト定義
            Method method;
            try {
                method = current.getDeclaredMethod(method_name, parameter_type);
            } catch (NoSuchMethodException e) {
                // メソッドが存在しない場合は、親クラスを検索してみる
                current = current.getSuperclass();
                if (current == null) throw e;
                continue;
            }
            // メソッド実行
            boolean isAccessible = method.isAccessible();
            method.setAccessible(true);
            // A void method yields null, primitive results come back boxed, and exceptions from
            // the method arrive wrapped in InvocationTargetException.
            Object ret = method.invoke(target_object, parameter_array);
            method.setAccessible(isAccessible);
            return ret;
        }
    }

}
