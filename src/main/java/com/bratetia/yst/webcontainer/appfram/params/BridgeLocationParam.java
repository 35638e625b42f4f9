/*
 * Carries a map location: name, address, longitude and latitude as doubles, a scale and a type
 * string.
 */
package com.bratetia.yst.webcontainer.appfram.params;

import androidx.annotation.Keep;

@Keep
public class BridgeLocationParam {

    public String name;
    public double longitude;
    public double latitude;
    public int scale;
    public String type;
    public String address;
}
