/*
 * Plain holder pairing an account number with a plate number, both kept as strings with no checks,
 * so either may be null or empty.
 */
package com.lanrefen.apps.autosweeprfidbalanceinquiry;

public class AccountItems {
    private String account_number_item;
    private String plate_number_item;

    public String getAccount_number_item() {
        return account_number_item;
    }

    public void setAccount_number_item(String account_number_item) {
        this.account_number_item = account_number_item;
    }

    public String getPlate_number_item() {
        return plate_number_item;
    }

    public void setPlate_number_item(String plate_number_item) {
        this.plate_number_item = plate_number_item;
    }

}
