/*
 * searchNumber's reply, holding status, message and the phone number with the name found for it.
 */
package com.solrarex.bookai.webService.callbacks;

import java.io.Serializable;

public class CallbackPhoneNumber implements Serializable {
    public String status, message, phone, name;
}
