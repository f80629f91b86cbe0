/*
 * Holds field keys and fixed numbers for work-address data. The keys cover country and city (each
 * with a dotted ".name" path), coordinates, the map control, the address name, detailed and marked
 * address text, and init fields. KEY_LONGITUDE, KEY_LATITUDE and KEY_CITY hold the same strings as
 * LONGITUDE, LATITUDE and CITY, so a change to one set leaves the other unchanged.
 */
package kd.tsc.tsrbd.common.constants;

public class WorkAddressConstants {

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * fields.
     */
    private WorkAddressConstants() {
    }


    public static final String COUNTRY = "country";

    public static final String COUNTRY_NAME = "country.name";
    public static final String INITDATASOURCE = "initdatasource";
    public static final String INITSTATUS = "initstatus";
    public static final String INITBATCH = "initbatch";

    public static final String CITY = "city";
    public static final String CITY_NAME = "city.name";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String MAP_CONTROL = "mapcontrolap";

    public static final String WORK_ADDR_NAME = "workaddrname";

    public static final String DETAIL_ADDRESS = "detailedaddr";

    public static final String MARKED_ADDRESS = "markedaddr";
    public static final String IS_MARKED_ADDRESS = "ismarked";

    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_CITY = "city";
    public static final String KEY_ADDRESS_DETAIL = "addressdetail";
    public static final String KEY_TITLE = "title";


    /**
     * The city level is 2 for the China division scheme and 1 for others.
     */
    public static final int CHINA_ADMIN_DIVISION_CITY_LEVEL = 2;
    public static final int ADMIN_DIVISION_CITY_LEVEL = 1;
    public static final int CHINA_COUNTRY_ID = 1000001;

    /**
     * 行政区划
     */
    public static final String DETAILADDR = "detailaddr";
    /**
     * This is the dotted name path of DETAILADDR ("detailaddr"), which differs in spelling from
     * DETAIL_ADDRESS ("detailedaddr").
     */
    public static final String DETAILADDR_NAME = "detailaddr.name";
}
