/*
 * getSupports's reply, holding an int status, a message, a nullable count and the list of support
 * Message items.
 */
package com.solrarex.bookai.webService.callbacks;

import com.solrarex.bookai.model.Message;

import java.io.Serializable;
import java.util.List;

public class CallbackSupport implements Serializable {
    public int status;
    public String message;
    public Integer countmessage;
    public List<Message> messages;
}
