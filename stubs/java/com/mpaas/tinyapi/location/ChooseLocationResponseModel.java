// Stand-in for the mPaaS mini-program location API (not served): the chosen place for a request.
package com.mpaas.tinyapi.location;

public class ChooseLocationResponseModel {
    public final String serviceId;
    public boolean success;
    public String address;
    public double longitude;
    public double latitude;
    public String poiId;
    public String name;

    public ChooseLocationResponseModel(String serviceId) {
        this.serviceId = serviceId;
    }
}
