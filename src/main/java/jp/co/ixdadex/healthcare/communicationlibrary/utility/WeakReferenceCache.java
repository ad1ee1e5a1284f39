/*
 * Caches values by key in two tiers: weakRefs holds a weak reference to each stored value, while
 * strongCache pins the most recently used ones so the garbage collector cannot drop them. A value
 * evicted from strongCache stays retrievable only until it is collected.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * WeakReferenceのCache
 * @param <K> キー
 * @param <V> 値
 */
public class WeakReferenceCache<K,V>{
    public final HashMap<K,WeakReference<V>> weakRefs;
    public final LruCache<K,V> strongCache;

    /**
     * The lock is static, so every instance of this cache shares it and their gets and puts run
     * one at a time.
     */
    public static final Object LOCK = new Object();

    /**
     * コンストラクタ
     * @param capacity 初期キャパシティ
     */
    public WeakReferenceCache(int capacity){
        UtilityDebugLog.d("WeakReferenceCache", DebugLog.eLogKind.S);
        weakRefs = new HashMap<>( capacity );
        // capacity is the HashMap's initial size but the LruCache's maximum; with the default
        // entry size of one, strongCache holds at most capacity values.
        strongCache = new LruCache<>( capacity );
        UtilityDebugLog.d("WeakReferenceCache", DebugLog.eLogKind.E);
    }

    /**
     * キャッシュを取得する
     * @param key キー
     * @return 取得した値
     */
    public V get( K key ){
        UtilityDebugLog.d("WeakReferenceCache", DebugLog.eLogKind.S, key);
        if( key == null ){
            UtilityDebugLog.d("WeakReferenceCache", DebugLog.eLogKind.E, "null");
            return null;
        }
        V value = null;
        synchronized (LOCK){
            if (weakRefs.get(key) != null){
                value = weakRefs.get(key).get();
                if( value != null ) {
                    // Putting a hit back marks it most recently used and returns it to strongCache
                    // if it had been evicted.
                    strongCache.put(key, value);
                }
            }

            UtilityDebugLog.d("WeakReferenceCache", DebugLog.eLogKind.E, value);
            return value;
        }
    }

    /**
     * キャッシュに値を入れる
     * @param key キー
     * @param value 値
     */
    public void put(K key, V value ){
        UtilityDebugLog.d("WeakReferenceCache", DebugLog.eLogKind.S, key, ",", value );
        // Null keys and values are ignored, which also keeps them away from LruCache, which
        // rejects nulls.
        if(key == null || value == null ){
            UtilityDebugLog.d("WeakReferenceCache", DebugLog.eLogKind.E);
            return;
        }

        synchronized( LOCK ){
            WeakReference<V> w = new WeakReference<V>(value);
            weakRefs.put(key, w );
            strongCache.put(key,value);
        }

        UtilityDebugLog.d("WeakReferenceCache", DebugLog.eLogKind.E);
    }


}
