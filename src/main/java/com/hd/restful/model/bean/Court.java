/*
 * Holds a court record as public fields and copies it into a CourtDB through transferToCourtDB.
 * The fixed serialVersionUID keeps the Java-serialized form readable across builds as long as the
 * fields stay compatible.
 */
package com.hd.restful.model.bean;

import com.hd.patrolsdk.database.model.pm.CourtDB;

import java.io.Serializable;

public class Court implements Serializable{
    private static final long serialVersionUID = 8536429944463407967L;

    public long workTimeOne;
    public long workOffTimeOne;
    public long workTimeTwo;
    public long workOffTimeTwo;
    public String version;
    public String uuid;
    public String name;
    public String nameAbbr;
    public String province;
    public String provinceAbbr;
    public String city;
    public String cityAbbr;
    public String district;
    public String districtAbbr;
    public int platformFlag;
    public String tutkUuid;
    public String erpId;
    public String memo;
    public String memoMoji;
    public String area;
    public String address;
    public String publicIp1;
    public String publicPort1;
    public String phone;

    public String countryCode;
    public String countryName;
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String districtCode;
    public String districtName;
    public String erpPrecinctShortName;
    public String createUser;


    /**
     * 类型转化,把网络Court对象转化为CourtDB用于存入数据库
     *
     * @return CourtDB
     */
    public CourtDB transferToCourtDB() {
        // Passes null first, then every field in the order declared above. That order must match
        // the CourtDB constructor's parameter order exactly: most values are Strings, so a swapped
        // pair would still compile but store values in the wrong fields.
        return new CourtDB(null,
                workTimeOne,
                workOffTimeOne,
                workTimeTwo,
                workOffTimeTwo,
                version,
                uuid,
                name,
                nameAbbr,
                province,
                provinceAbbr,
                city,
                cityAbbr,
                district,
                districtAbbr,
                platformFlag,
                tutkUuid,
                erpId,
                memo,
                memoMoji,
                area,
                address,
                publicIp1,
                publicPort1,
                phone,
                countryCode,
                countryName,
                provinceCode,
                provinceName,
                cityCode,
                cityName,
                districtCode,
                districtName,
                erpPrecinctShortName,
                createUser);
    }
}
