package jp.co.ixdadex.healthcare.communicationlibrary.ohq.constant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class shows protocol which is used at device searching inside OHQ.
*/
public class OHQProtocol {

    /** Protocol: WLP */
    static public final int OHQLIB_PROTOCOL_WLP = 1;
    /** Protocol: STP */
    static public final int OHQLIB_PROTOCOL_STP = 2;
    /** Protocol: WLD */
    static public final int OHQLIB_PROTOCOL_WLD = 3;

    /**
     * Returns true only when the whole string is "WLD", one digit, a dot, and one digit. For
     * example, "WLD1.0" matches, but "WLD10.0" and "xWLD1.0" do not. A null value makes the
     * matcher throw a NullPointerException.
     */
    static public boolean isWLDProtocol(String value){

        // The pattern is compiled on every call, and matches() requires the entire input to fit
        // the pattern.
        Pattern pattern = Pattern.compile("^WLD[0-9]\\.[0-9]$");
        Matcher matcher = pattern.matcher(value);
        boolean isMatch = matcher.matches();

        return isMatch;
    }
}
