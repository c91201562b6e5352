/*
 * Public fields only, with no logic; MessageAdapter2 binds them and passes id on for deletion.
 */
package com.solrarex.bookai.model;

import java.io.Serializable;

/** A support ticket. */
public class Message implements Serializable {
    public int id;
    public String title, name, email, mobile, message, answer, date;
}
