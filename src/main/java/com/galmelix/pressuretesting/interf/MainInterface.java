/*
 * Lets callers switch fragments by index and advance to the next test item.
 */
package com.galmelix.pressuretesting.interf;

public interface MainInterface {
    void switchFragment(int index);
    void doNextTestItem();
}
