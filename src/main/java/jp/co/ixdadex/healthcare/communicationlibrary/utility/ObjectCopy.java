/*
 * Duplicates Bundles and Lists so that nested Bundle and List values are copied rather than
 * shared, and filters a Bundle by exact key or a string list by prefix. SelectCopy builds on
 * deepCopy(Bundle), which calls deepCopy(List) and itself at every nesting level. All methods are
 * static synchronized and share the class lock, so calls run one at a time.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *  オブジェクト複製クラス
 */
public class ObjectCopy {

    /**
     * 指定したKeyのオブジェクトのみコピー
     * @param bundle コピー元
     * @param key キーリスト
     * @return 複製後の Bundle
     */
    public static synchronized Bundle SelectCopy(Bundle bundle, Collection<String> key ){
        Bundle copied = null;
        // A null bundle or null key set yields an empty Bundle, not null.
        if(bundle == null || key == null) return new Bundle();
        // Everything is copied first and unwanted keys are stripped afterwards; e.g. bundle
        // {a,b,c} with keys [a,c] returns {a,c}, and keys missing from the bundle are ignored.
        copied = deepCopy(bundle);
        for(String compare : bundle.keySet()){
            boolean isOK = false;
            if( key.contains(compare) ) {
                isOK = true;
            }
            if(!isOK){
                // 比較要素にヒットなし。 -> copiedのkeySetからも削除
                copied.remove(compare);
            }
        }
        return copied;
    }

    /**
     * ディープコピー 対象Bundleから指定したBundleをディープコピーを生成する.
     * @param bundle コピー元
     * @return 複製後の Bundle
     */
    public static synchronized Bundle deepCopy(Bundle bundle){
        Bundle copied;
        try {
            // The copy constructor duplicates the mappings; only Bundle and List values are then
            // swapped for recursive copies, and other values stay as the constructor left them.
            copied = new Bundle(bundle);
            for ( String key : bundle.keySet() ) {
                Object val = bundle.get( key );
                if(val instanceof Bundle ) {
                    copied.putBundle(key, deepCopy((Bundle)val) );
                } else if( val instanceof List ){
                    List list = deepCopy((List)val);
                    // The copied list is stored back as a Parcelable ArrayList whatever its
                    // element types are.
                    copied.putParcelableArrayList(key, new ArrayList<Parcelable>(list));
                }
            }
        } catch (NullPointerException e){
            // NullPointerException が出た場合は
            // 引数で渡したオブジェクトをそのまま返却する
            copied = bundle;
        }
        // After a NullPointerException anywhere in the copy, this holds the input bundle itself,
        // not a copy.
        return copied;
    }

    /**
     * ディープコピー 対象Listから指定したListをディープコピーを生成する.
     * @param list 生成元のList
     * @return ディープコピーした新しいList
     */
    public static synchronized List deepCopy(List list ){
        // The list is copied, then each Bundle or List element is replaced at the same index by
        // its recursive copy, so order and size are kept.
        List copiedList = new ArrayList(list);
        for(int index=0;index<list.size();index++){
            Object element = list.get(index);
            Object copied = null;
            if (element instanceof Bundle) {
                copied = deepCopy((Bundle)element);
                copiedList.set(index, copied );
            } else if (element instanceof  List) {
                copied = deepCopy((List)element);
                copiedList.set(index, copied );
            }
        }
        return copiedList;
    }

    /**
     * 指定したKeyで始まる文字列のオブジェクトをコピー
     * @param original コピー元
     * @param key キーリスト
     * @return 複製後の List{@code <String>}
     */
    public static synchronized ArrayList<String> selectCopyWithStart(ArrayList<String> original, Collection<String> key ){
        ArrayList<String> copied = null;
        if(original == null || key == null) return new ArrayList<String>();
        copied = new ArrayList<String>();
        // Original order is kept, and the break adds each string once even when several prefixes
        // match; e.g. ["abc","xyz"] with prefixes ["a","ab"] gives ["abc"].
        for(String compare : original){
            for(String k : key){
                if(compare.startsWith(k)) {
                    copied.add(compare);
                    break;
                }
            }
        }
        return copied;
    }

}
