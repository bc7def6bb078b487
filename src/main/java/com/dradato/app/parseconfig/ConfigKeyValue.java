/*
 * Holds one parsed configuration entry or section header: name, current value, option list and
 * permission; toString shows only name and value.
 */
package com.dradato.app.parseconfig;

public class ConfigKeyValue {
    public String info = null;
    public String name = null;
    public String stateVal = null;
    public int index = -1;
    public boolean isHeader = false;

    public String[] option = null;
    public String permission = null;

    public int length = -1;

    public ConfigKeyValue(ParseConfig config) {

    }

    public String toString() {
        return "name = " + name + "; stateVal = " + stateVal;

    }


}
