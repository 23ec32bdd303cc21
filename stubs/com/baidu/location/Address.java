// Stand-in for the Baidu location SDK's Address (not served by Maven Central): the parts of a street address.
package com.baidu.location;

public final class Address {
    public final String address;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;

    private Address(Builder b) {
        address = b.address;
        province = b.province;
        city = b.city;
        district = b.district;
        street = b.street;
        streetNumber = b.streetNumber;
    }

    public static class Builder {
        private String address;
        private String province;
        private String city;
        private String district;
        private String street;
        private String streetNumber;

        public Builder address(String value) {
            address = value;
            return this;
        }

        public Builder province(String value) {
            province = value;
            return this;
        }

        public Builder city(String value) {
            city = value;
            return this;
        }

        public Builder district(String value) {
            district = value;
            return this;
        }

        public Builder street(String value) {
            street = value;
            return this;
        }

        public Builder streetNumber(String value) {
            streetNumber = value;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
