/*
 * Shared reply of every send, save and remove call: status, message and one extra text field.
 */
package com.solrarex.bookai.webService.callbacks;

import java.io.Serializable;

public class CallbackVerify implements Serializable {
    public String status, message, other;
}
