/*
 * Department entry used in to-do responses. It is Parcelable, so it can be written to a Parcel and
 * rebuilt from it.
 */
package com.prinozo.mmcassistant.activity.home.network;

import android.os.Parcel;
import android.os.Parcelable;

public class TodoKeshiInfo implements Parcelable {

    public int dept_id;
    public int workroom_id;
    public String dept_name;
    public int hosp_id;
    public String hosp_name;

    /**
     * Reads fields in exactly the order writeToParcel writes them: dept_id, workroom_id, hosp_id,
     * hosp_name, dept_name. Reordering only one side would shift values into the wrong fields or
     * misread an int as a string.
     */
    protected TodoKeshiInfo(Parcel in) {
        dept_id = in.readInt();
        workroom_id = in.readInt();
        hosp_id = in.readInt();
        hosp_name = in.readString();
        dept_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dept_id);
        dest.writeInt(workroom_id);
        dest.writeInt(hosp_id);
        dest.writeString(hosp_name);
        dest.writeString(dept_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances. newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Creator<TodoKeshiInfo> CREATOR = new Creator<TodoKeshiInfo>() {
        @Override
        public TodoKeshiInfo createFromParcel(Parcel in) {
            return new TodoKeshiInfo(in);
        }

        @Override
        public TodoKeshiInfo[] newArray(int size) {
            return new TodoKeshiInfo[size];
        }
    };
}
