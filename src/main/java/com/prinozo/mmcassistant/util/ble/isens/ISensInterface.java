/*
 * Callback base class whose methods all have empty bodies, so a subclass overrides only the events
 * it needs, such as completeData.
 */
package com.prinozo.mmcassistant.util.ble.isens;

public class ISensInterface {

    public void bindSuccess(){

    }

    public  void onFail(){

    }

    public  void onConnect(){

    }

    public  void getData(){

    }

    public void completeData(GlucoseRecord data){

    }

    public void disconnect(){

    }

    public void getSequenceNumber()
    {

    }
}
