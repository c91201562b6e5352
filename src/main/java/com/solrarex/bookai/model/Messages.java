/*
 * A bean for one chat entry; MessageAdapter reads isBot, isErrorMessage and isLoading to choose
 * the bubble and the side.
 */
package com.solrarex.bookai.model;

import java.io.Serializable;

/** A chat bubble: the user's question, the bot's answer or the pending placeholder. */
public class Messages implements Serializable {
    /**
     * Every flag defaults to false, so an instance built with the no-argument constructor counts
     * as a user message that is neither loading nor an error.
     */
    private boolean answered, bot, loading, hasFile, lasting, errorMessage;
    private String text, fileUrl, fileName;
    private long time;

    public Messages() {
    }

    /**
     * errorMessage and lasting are left false here and change only through their setters.
     */
    public Messages(boolean answered, String text, boolean bot, boolean loading, boolean hasFile,
                    String fileUrl, String fileName, long time) {
        this.answered = answered;
        this.text = text;
        this.bot = bot;
        this.loading = loading;
        this.hasFile = hasFile;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.time = time;
    }

    public boolean isBot() {
        return bot;
    }

    public void setBot(boolean bot) {
        this.bot = bot;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setHasFile(boolean hasFile) {
        this.hasFile = hasFile;
    }

    public void setLasting(boolean lasting) {
        this.lasting = lasting;
    }

    public boolean isErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(boolean errorMessage) {
        this.errorMessage = errorMessage;
    }
}
