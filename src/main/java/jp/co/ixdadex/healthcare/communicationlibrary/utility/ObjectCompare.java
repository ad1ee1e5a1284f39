package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.os.Bundle;

import java.util.Objects;

/**
 * Object Compare Utility.
 *
 */
public class ObjectCompare {

    /**
     * Compare two Object.
     *
     * @param object1 object1.
     * @param object2 object2.
     * @return if it is true, they are equal.
     */
    public static boolean isEqual(Bundle object1, Bundle object2)  {
        // Throws NullPointerException if either bundle is null; equal size plus every key of
        // object1 present in object2 means the key sets match.
        if (object1.size() != object2.size()) {
            return false;
        }

        for(String keyA : object1.keySet() ) {
          if (!object2.containsKey(keyA) ) {
            return false;
          }
    
          Object valueA = object1.get(keyA);
          Object valueB = object2.get(keyA);
    
          // Nested bundles are compared by content; other values use equals, so arrays compare by
          // identity.
          if (valueA instanceof Bundle && valueB instanceof Bundle) {
                if (!isEqual((Bundle) valueA, (Bundle) valueB)) {
                return false;
                }
          } else {
                if (!Objects.equals(valueA, valueB)) {
                return false;
                }
          }
        }

        return true;
    }
}
