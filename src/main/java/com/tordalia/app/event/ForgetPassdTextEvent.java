/*
 * Carries the entered account text in a final field that only the constructor sets.
 */
package com.tordalia.app.event;

/** The account typed on the first password-reset page, for the account page. */
public class ForgetPassdTextEvent {
    private final String text;

    public ForgetPassdTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
