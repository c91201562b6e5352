package com.solrarex.bookai.model;

import java.io.Serializable;

/** A subscription package offered by the server or the store. */
public class Pakage implements Serializable {
    public String title, code, type, price;

    public Pakage() {
    }
}
