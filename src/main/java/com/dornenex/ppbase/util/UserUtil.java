package com.dornenex.ppbase.util;

import com.dornenex.ppbase.vo.PPUserGender;

/**
 * The number the scale protocols use for a user's sex, and back: 1 male, 0 female.
 */
public class UserUtil {

    public static int getEnumSex(PPUserGender sex) {
        // Anything other than male, null included, gives 0.
        return sex == PPUserGender.PPUserGenderMale ? 1 : 0;
    }

    public static PPUserGender getEnumSexType(int sex) {
        // Every number but 1 gives female. Example: 2 gives female.
        return sex == 1 ? PPUserGender.PPUserGenderMale : PPUserGender.PPUserGenderFemale;
    }
}
