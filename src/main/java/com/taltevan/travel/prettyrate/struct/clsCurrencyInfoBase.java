package com.taltevan.travel.prettyrate.struct;

/**
 * Fields shared by both subclasses. Nothing sets them on creation, so any may be null.
 */
public class clsCurrencyInfoBase{
    public String MoneyID;//currency id
    public String Symbol;//symbol of currency
    public String RegnClassify;//abbreviation of regions and countries

    }
