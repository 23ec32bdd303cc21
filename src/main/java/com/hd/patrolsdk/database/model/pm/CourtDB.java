/*
 * Stores one residential compound as a flat mutable record with no behaviour beyond field access.
 * The record holds two pairs of work on/off times, a version string and identifiers. It names the
 * compound's location twice: as name/abbreviation pairs for province, city and district, and as
 * code/name pairs for country, province, city and district. It also keeps a platform flag, a
 * public address and port, a phone number, a memo pair and the creating user. Data enters through
 * the 35-argument constructor or the setters and leaves through the getters as stored.
 */
package com.hd.patrolsdk.database.model.pm;

/**
 * 小区: the stored form of a Court, in the order Court.transferToCourtDB passes the fields.
 */
public class CourtDB {

    /**
     * Boxed Long, so it can be null. The no-argument constructor leaves it null until a value is
     * set.
     */
    private Long id;
    /**
     * The four work times are primitive longs grouped as two on/off pairs (One and Two), so an
     * unset time reads as 0 rather than null. Nothing here checks that an off time comes after its
     * on time.
     */
    private long workTimeOne;
    private long workOffTimeOne;
    private long workTimeTwo;
    private long workOffTimeTwo;
    /**
     * The version is kept as text and never parsed or compared by this class.
     */
    private String version;
    private String uuid;
    private String name;
    private String nameAbbr;
    /**
     * Province, city and district each have a name and an abbreviation here. They are stored
     * independently of the provinceCode/provinceName style fields further down, and this class
     * never derives one set from the other or keeps the two in step.
     */
    private String province;
    private String provinceAbbr;
    private String city;
    private String cityAbbr;
    private String district;
    private String districtAbbr;
    /**
     * An int with default 0. Its values carry no meaning inside this class; callers decide how to
     * read it.
     */
    private int platformFlag;
    /**
     * Kept as its own string beside uuid; nothing here links or compares the two.
     */
    private String tutkUuid;
    private String erpId;
    private String memo;
    private String memoMoji;
    private String area;
    private String address;
    /**
     * The address and port are both Strings, so the port is never parsed or range-checked here and
     * any text is accepted.
     */
    private String publicIp1;
    private String publicPort1;
    private String phone;
    /**
     * The code/name location fields are copied as given, with no lookup between a code and its
     * name.
     */
    private String countryCode;
    private String countryName;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;
    private String erpPrecinctShortName;
    private String createUser;

    /**
     * Leaves the four times and platformFlag at 0 and every other field null.
     */
    public CourtDB() {
    }

    /**
     * Takes the values in field declaration order. Positions 2 to 5 are the long work times (on,
     * off, on, off), position 16 is the int platformFlag, and all the rest after id are Strings.
     * Passing workOffTimeOne where workTimeOne belongs still compiles, so callers must keep this
     * order exactly.
     */
    public CourtDB(Long id, long workTimeOne, long workOffTimeOne, long workTimeTwo, long workOffTimeTwo, String version, String uuid, String name, String nameAbbr, String province, String provinceAbbr, String city, String cityAbbr, String district, String districtAbbr, int platformFlag, String tutkUuid, String erpId, String memo, String memoMoji, String area, String address, String publicIp1, String publicPort1, String phone, String countryCode, String countryName, String provinceCode, String provinceName, String cityCode, String cityName, String districtCode, String districtName, String erpPrecinctShortName, String createUser) {
        this.id = id;
        this.workTimeOne = workTimeOne;
        this.workOffTimeOne = workOffTimeOne;
        this.workTimeTwo = workTimeTwo;
        this.workOffTimeTwo = workOffTimeTwo;
        this.version = version;
        this.uuid = uuid;
        this.name = name;
        this.nameAbbr = nameAbbr;
        this.province = province;
        this.provinceAbbr = provinceAbbr;
        this.city = city;
        this.cityAbbr = cityAbbr;
        this.district = district;
        this.districtAbbr = districtAbbr;
        this.platformFlag = platformFlag;
        this.tutkUuid = tutkUuid;
        this.erpId = erpId;
        this.memo = memo;
        this.memoMoji = memoMoji;
        this.area = area;
        this.address = address;
        this.publicIp1 = publicIp1;
        this.publicPort1 = publicPort1;
        this.phone = phone;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.districtCode = districtCode;
        this.districtName = districtName;
        this.erpPrecinctShortName = erpPrecinctShortName;
        this.createUser = createUser;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This getter and the other three time getters return the primitive, so a caller cannot tell a
     * stored 0 from a time that was never set.
     */
    public long getWorkTimeOne() {
        return workTimeOne;
    }

    public void setWorkTimeOne(long workTimeOne) {
        this.workTimeOne = workTimeOne;
    }

    public long getWorkOffTimeOne() {
        return workOffTimeOne;
    }

    public void setWorkOffTimeOne(long workOffTimeOne) {
        this.workOffTimeOne = workOffTimeOne;
    }

    public long getWorkTimeTwo() {
        return workTimeTwo;
    }

    public void setWorkTimeTwo(long workTimeTwo) {
        this.workTimeTwo = workTimeTwo;
    }

    public long getWorkOffTimeTwo() {
        return workOffTimeTwo;
    }

    public void setWorkOffTimeTwo(long workOffTimeTwo) {
        this.workOffTimeTwo = workOffTimeTwo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameAbbr() {
        return nameAbbr;
    }

    public void setNameAbbr(String nameAbbr) {
        this.nameAbbr = nameAbbr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceAbbr() {
        return provinceAbbr;
    }

    public void setProvinceAbbr(String provinceAbbr) {
        this.provinceAbbr = provinceAbbr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityAbbr() {
        return cityAbbr;
    }

    public void setCityAbbr(String cityAbbr) {
        this.cityAbbr = cityAbbr;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictAbbr() {
        return districtAbbr;
    }

    public void setDistrictAbbr(String districtAbbr) {
        this.districtAbbr = districtAbbr;
    }

    /**
     * Returns 0 both for a record built with the no-argument constructor and for one explicitly
     * given 0.
     */
    public int getPlatformFlag() {
        return platformFlag;
    }

    public void setPlatformFlag(int platformFlag) {
        this.platformFlag = platformFlag;
    }

    public String getTutkUuid() {
        return tutkUuid;
    }

    public void setTutkUuid(String tutkUuid) {
        this.tutkUuid = tutkUuid;
    }

    public String getErpId() {
        return erpId;
    }

    public void setErpId(String erpId) {
        this.erpId = erpId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMemoMoji() {
        return memoMoji;
    }

    public void setMemoMoji(String memoMoji) {
        this.memoMoji = memoMoji;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPublicIp1() {
        return publicIp1;
    }

    public void setPublicIp1(String publicIp1) {
        this.publicIp1 = publicIp1;
    }

    /**
     * Returns the port as text. Callers that need a number must parse it themselves and handle
     * non-numeric or empty values.
     */
    public String getPublicPort1() {
        return publicPort1;
    }

    public void setPublicPort1(String publicPort1) {
        this.publicPort1 = publicPort1;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getErpPrecinctShortName() {
        return erpPrecinctShortName;
    }

    public void setErpPrecinctShortName(String erpPrecinctShortName) {
        this.erpPrecinctShortName = erpPrecinctShortName;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
}
