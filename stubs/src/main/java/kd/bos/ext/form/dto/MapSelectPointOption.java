// Stand-in for the host platform: a point to mark on a map control.
package kd.bos.ext.form.dto;

public class MapSelectPointOption {

    private double lng;
    private double lat;
    private String address;
    private String title;
    private String city;
    private String province;

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
