/*
 * Holds one public search keyword, null until assigned, which toString prints in quotes.
 */
package com.hd.restful.model.app;

public class SearchAddressBookRequest {

    public String keyword;

    @Override
    public String toString() {
        return "SearchAddressBookRequest{" +
                "keyword='" + keyword + '\'' +
                '}';
    }
}
