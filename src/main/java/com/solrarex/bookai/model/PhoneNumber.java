package com.solrarex.bookai.model;

import java.io.Serializable;

/** A number of the phone directory. */
public class PhoneNumber implements Serializable {
    public int id;
    public String name, phone, date;
}
