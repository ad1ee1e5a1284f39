package com.norveto.ppscale.device.PeripheralBanana

import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.protocol.ProtocolDispatcher
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

class PPBlutoothPeripheralBananaController : PPBlutoothPeripheralBaseController() {

    /**
     * Handle search response data.
     *
     * Parses the raw search response data and dispatches it to the ProtocolDispatcher.
     *
     * @param data The raw search response data as a string.
     */
    override fun onSearchResponse(data: String?) {
        // Parsing runs on the executor, so it does nothing if executorService is null.
        executorService?.execute {
            data?.let { // the payload offset depends on the length of the search data
                val outData: String
                // Strings of 38 characters or more drop a 16-character prefix; the 34 check below
                // would also match them, so this branch must stay first.
                if(data.length>=38){
                    outData = data.substring(16)
                    // Only data that passes the dispatcher's check is dispatched; a failed check
                    // is logged and dropped.
                    if (ProtocolDispatcher.getInstance().isSearchDataValid(outData)) {
                        ProtocolDispatcher.getInstance().dispatchSearchData(outData, deviceModel)
                    } else {
                        Logger.e("onSearchResponse sign is error outData:$outData")
                    }
                }else if(data.length>=34){
                    // Strings of 34 to 37 characters drop a 12-character prefix; anything shorter
                    // than 34, and a null string, is ignored without logging.
                    outData = data.substring(12)
                    if (ProtocolDispatcher.getInstance().isSearchDataValid(outData)) {
                        ProtocolDispatcher.getInstance().dispatchSearchData(outData, deviceModel)
                    } else {
                        Logger.e("onSearchResponse sign is error outData:$outData")
                    }
                }
            }
        }
    }

    /**
     * Register a data change listener.
     *
     * Registers a data change listener with the ProtocolDispatcher to receive data change events.
     *
     * @param dataChangeListener The data change listener to register.
     */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener) {
        // The listener is set on the shared dispatcher instance, so it is not tied to this
        // controller.
        ProtocolDispatcher.getInstance().setDataChangeListener(dataChangeListener)
    }

}
